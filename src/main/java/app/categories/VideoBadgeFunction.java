/*
 * Computes the video category's badge in the same way as the audio one, using MediaQueries video
 * results and the pref_videos_date mark. The result is a count of files modified after that mark
 * plus the newest file's date, wrapped in BadgeCount. The Unit input only triggers the work.
 */
package app.categories;

import android.content.Context;

import app.gallery.model.BadgeCount;
import app.notification.SortingPreferences;

import com.example.savefromNew.common.model.FileManagerItem;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class VideoBadgeFunction implements io.reactivex.functions.Function<Object, BadgeCount> {
    public final CategoriesFragment fragment;

    @Override
    public final BadgeCount apply(Object value) throws IOException {
        CategoriesFragment fragment = this.fragment;
        kotlin.Unit it = (kotlin.Unit) value;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        Context context = fragment.getContext();
        List files = null;
        // With no context the list is empty, the count is zero and the date becomes the current
        // time.
        if (context != null) {
            files = kotlin.collections.CollectionsKt.sortedWith(MediaQueries.queryVideoFiles(context), new ModifiedDateDescendingComparator<>());
        }
        if (files == null) {
            files = kotlin.collections.CollectionsKt.emptyList();
        }
        int newCount = 0;
        if (!files.isEmpty()) {
            for (Object file : files) {
                long modifiedDate = ((FileManagerItem) file).getModifiedDate();
                SortingPreferences storagePrefs = fragment.getStoragePrefs();
                // The mark is read again for each file, and the epoch calendar's time applies when
                // none is stored. Example: with a mark of 5000 and videos dated 7000, 5000 and
                // 3000, only the first counts, because an equal date fails the strict test.
                if (modifiedDate > storagePrefs.getPreferences().getLong("pref_videos_date", storagePrefs.getEpochCalendar().getTimeInMillis())) {
                    newCount++;
                    // The count goes negative only after wrapping past Integer.MAX_VALUE, and that
                    // case throws instead of returning a wrong count.
                    if (newCount < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                }
            }
        }
        // The list is sorted newest first, so its head holds the newest modified date.
        FileManagerItem newestVideo = (FileManagerItem) kotlin.collections.CollectionsKt.firstOrNull(files);
        Long newestDate = newestVideo == null ? null : Long.valueOf(newestVideo.getModifiedDate());
        if (newestDate == null) {
            newestDate = Long.valueOf(Calendar.getInstance().getTimeInMillis());
        }
        return new BadgeCount(newCount, newestDate.longValue());
    }

    public VideoBadgeFunction(CategoriesFragment categoriesFragment) {
        this.fragment = categoriesFragment;
    }
}
