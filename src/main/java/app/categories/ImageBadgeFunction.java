/*
 * Computes the images badge for the categories screen. It queries the device's image files and
 * sorts them with ModifiedDateDescendingComparator. It counts those modified after the date stored
 * under pref_images_date, and pairs that count with the first sorted item's modified date. A
 * fragment without a context, or no images, gives a count of zero and the current time.
 */
package app.categories;

import android.content.Context;

import app.gallery.model.BadgeCount;
import app.notification.SortingPreferences;

import com.example.savefromNew.common.model.FileManagerItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ImageBadgeFunction implements io.reactivex.functions.Function<Object, BadgeCount> {
    public final CategoriesFragment fragment;

    public ImageBadgeFunction(CategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final BadgeCount apply(Object value) throws IOException {
        List imageItems;
        CategoriesFragment fragment = this.fragment;
        kotlin.Unit it = (kotlin.Unit) value;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        Context context = fragment.getContext();
        if (context == null) {
            imageItems = null;
        } else {
            imageItems = kotlin.collections.CollectionsKt.sortedWith(MediaQueries.queryImageFiles(context), new ModifiedDateDescendingComparator<>());
        }
        // A fragment without a context yields an empty list rather than null, so the rest runs
        // unchanged.
        if (imageItems == null) {
            imageItems = kotlin.collections.CollectionsKt.emptyList();
        }
        // images modified after the stored date count as new
        ArrayList newImages = new ArrayList<>();
        Iterator iterator = imageItems.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            long modifiedDate = ((FileManagerItem) item).getModifiedDate();
            SortingPreferences prefs = fragment.getStoragePrefs();
            // Without a stored date, the epoch calendar's time is used. Example: with a stored
            // 1000, items modified at 1500 and 900 give a count of 1. The preferences are read
            // again for each item.
            if (modifiedDate > prefs.getPreferences().getLong("pref_images_date", prefs.getEpochCalendar().getTimeInMillis())) {
                newImages.add(item);
            }
        }

        int newCount = newImages.size();
        FileManagerItem newestImage = (FileManagerItem) kotlin.collections.CollectionsKt.firstOrNull(imageItems);
        Long newestDate = newestImage == null ? null : Long.valueOf(newestImage.getModifiedDate());
        // With no images, the date falls back to the current time from Calendar.
        return new BadgeCount(newCount, newestDate == null ? Calendar.getInstance().getTimeInMillis() : newestDate.longValue());
    }
}
