package app.categories;

import android.content.Context;

import app.gallery.model.BadgeCount;
import app.notification.SortingPreferences;

import com.example.savefromNew.common.model.FileManagerItem;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Computes the audio badge: how many audio files are newer than pref_audios_date, plus the newest
 * file's date.
 */
public final class AudioCountCallable implements k.a.h.d {
    public final CategoriesFragment fragment;

    @Override
    public final Object a(Object obj) throws IOException {
        CategoriesFragment this$0 = this.fragment;
        n.j_2 it = (n.j_2) obj;
        n.s.f<Object>[] delegatedProperties = CategoriesFragment.bindingProperties;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        Context context = this$0.getContext();
        List files = null;
        if (context != null) {
            MediaQueries mediaQueries = MediaQueries.instance;
            files = n.l.c_2.p(MediaQueries.queryAudioFiles(context), new DescendingAudioComparator<>());
        }
        // No context means an empty list, which gives a count of 0.
        if (files == null) {
            files = n.l.f.o;
        }
        int i = 0;
        if (!files.isEmpty()) {
            for (Object file : files) {
                long modifiedDate = ((FileManagerItem) file).getModifiedDate();
                SortingPreferences storagePrefs = this$0.getStoragePrefs();
                // The stored date is read again on every iteration; the default is the
                // epochCalendar time, so with no stored date every file counts.
                if (modifiedDate > storagePrefs.sharedPreferences.getLong("pref_audios_date", storagePrefs.epochCalendar.getTimeInMillis())) {
                    i++;
                    // The int counter wrapping below zero is treated as an error instead of
                    // returning a negative count.
                    if (i < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                }
            }
        }
        // Sorted descending, so the first element is the newest; null on empty.
        FileManagerItem fileManagerItem = (FileManagerItem) n.l.c_2.e(files);
        Long valueOf = fileManagerItem == null ? null : Long.valueOf(fileManagerItem.getModifiedDate());
        if (valueOf == null) {
            // With no files the current time stands in as the date.
            valueOf = Long.valueOf(Calendar.getInstance().getTimeInMillis());
        }
        return new BadgeCount(i, valueOf.longValue());
    }

    public AudioCountCallable(CategoriesFragment categoriesFragment) {
        this.fragment = categoriesFragment;
    }
}
