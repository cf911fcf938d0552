package app.categories;

import android.content.Context;

import app.gallery.model.BadgeCount;
import app.main.core.data.prefs.StoragePreferences;

import com.example.savefromNew.common.model.FileManagerItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import n.o.c.Intrinsics;

/**
 * Computes the image-tab badge: how many images are newer than the stored "pref_images_date", plus
 * a timestamp.
 */
public final class BadgeCountFunction implements k.a.h.d {
    public final CategoriesFragment fragment;

    public BadgeCountFunction(CategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object a(Object value) throws IOException {
        List imageItems;
        CategoriesFragment fragment = this.fragment;
        n.j_2 it = (n.j_2) value;
        n.s.f<Object>[] bindingProperties = CategoriesFragment.bindingProperties;
        Intrinsics.e(fragment, "this$0");
        Intrinsics.e(it, "it");
        Context context = fragment.getContext();
        // Without a context, such as after detaching, the list falls back to empty and the count
        // becomes zero.
        if (context == null) {
            imageItems = null;
        } else {
            MediaQueries mediaQueries = MediaQueries.instance;
            imageItems = n.l.c_2.p(MediaQueries.queryImageFiles(context), new ImageItemComparator<>());
        }
        if (imageItems == null) {
            imageItems = n.l.f.o;
        }
        // images modified after the stored date count as new
        ArrayList newImages = new ArrayList<>();
        Iterator iterator = imageItems.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            long modifiedDate = ((FileManagerItem) item).getModifiedDate();
            StoragePreferences prefs = fragment.getStoragePrefs();
            // With no stored date the default is the current calendar time, so only files modified
            // after that count as new.
            if (modifiedDate > prefs.preferences.getLong("pref_images_date", prefs.calendar.getTimeInMillis())) {
                newImages.add(item);
            }
        }

        int newCount = newImages.size();
        // Takes the first item of the sorted list; with no images the current time is used
        // instead.
        FileManagerItem firstImage = (FileManagerItem) n.l.c_2.e(imageItems);
        Long firstDate = firstImage == null ? null : Long.valueOf(firstImage.getModifiedDate());
        return new BadgeCount(newCount, firstDate == null ? Calendar.getInstance().getTimeInMillis() : firstDate.longValue());
    }
}
