/*
 * Computes the audio category's badge. It queries audio files, sorts them newest first, counts
 * those modified after the stored pref_audios_date mark, and pairs that count with the newest
 * file's date in a BadgeCount. The incoming value is only checked as a non-null Unit, so it serves
 * purely as a trigger.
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

public final class AudioBadgeFunction implements io.reactivex.functions.Function<Object, BadgeCount> {
    public final CategoriesFragment fragment;

    @Override
    public final BadgeCount apply(Object value) throws IOException {
        CategoriesFragment fragment = this.fragment;
        kotlin.Unit it = (kotlin.Unit) value;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        Context context = fragment.getContext();
        List files = null;
        // Without a context the list falls back to empty, giving a count of zero.
        if (context != null) {
            files = kotlin.collections.CollectionsKt.sortedWith(MediaQueries.queryAudioFiles(context), new ModifiedDateDescendingComparator<>());
        }
        if (files == null) {
            files = kotlin.collections.CollectionsKt.emptyList();
        }
        int newCount = 0;
        if (!files.isEmpty()) {
            for (Object file : files) {
                long modifiedDate = ((FileManagerItem) file).getModifiedDate();
                SortingPreferences storagePrefs = fragment.getStoragePrefs();
                // The mark is read again for each file, and the epoch calendar's time is used when
                // none is stored. Example: with a mark of 1000 and files dated 1500, 1200 and
                // 1000, the count is 2, because the strict comparison excludes the equal date.
                if (modifiedDate > storagePrefs.getPreferences().getLong("pref_audios_date", storagePrefs.getEpochCalendar().getTimeInMillis())) {
                    newCount++;
                    // The counter turns negative only after wrapping past Integer.MAX_VALUE, and
                    // this check turns that case into an exception.
                    if (newCount < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                }
            }
        }
        // Sorting put the newest file first, so the head gives the newest date; an empty list uses
        // the current time instead.
        FileManagerItem newestFile = (FileManagerItem) kotlin.collections.CollectionsKt.firstOrNull(files);
        Long newestDate = newestFile == null ? null : Long.valueOf(newestFile.getModifiedDate());
        if (newestDate == null) {
            newestDate = Long.valueOf(Calendar.getInstance().getTimeInMillis());
        }
        return new BadgeCount(newCount, newestDate.longValue());
    }

    public AudioBadgeFunction(CategoriesFragment categoriesFragment) {
        this.fragment = categoriesFragment;
    }
}
