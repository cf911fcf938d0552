package app.categories;

import android.os.Environment;

import app.gallery.model.BadgeCount;
import app.notification.FileBrowser;
import app.notification.SortingPreferences;

import com.example.savefromNew.common.model.FileManagerItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Computes the documents badge: how many documents are newer than the stored pref_docs_date, plus
 * the newest document's date.
 */
public final class DocumentCountCallable implements k.a.h.d {
    public final CategoriesFragment fragment;

    @Override
    public final Object a(Object obj) {
        CategoriesFragment this$0 = this.fragment;
        n.j_2 it = (n.j_2) obj;
        n.s.f<Object>[] delegatedProperties = CategoriesFragment.bindingProperties;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        // Search starts two levels above external storage, e.g. /storage/emulated/0 gives
        // /storage; getParentFile returns null at the root, which would throw here.
        ArrayList docs = new FileBrowser().findDocuments(externalStorageDirectory.getParentFile().getParentFile());
        Intrinsics.checkNotNullExpressionValue(docs, "docs");
        List<FileManagerItem> sortedDocs = n.l.c_2.p(docs, new DescendingDocumentComparator<>());
        ArrayList arrayList = new ArrayList();
        for (FileManagerItem fileManagerItem : sortedDocs) {
            long modifiedDate = fileManagerItem.getModifiedDate();
            SortingPreferences storagePrefs = this$0.getStoragePrefs();
            // With no stored date the default is storagePrefs.epochCalendar's time, so every
            // document newer than that counts.
            if (modifiedDate > storagePrefs.sharedPreferences.getLong("pref_docs_date", storagePrefs.epochCalendar.getTimeInMillis())) {
                arrayList.add(fileManagerItem);
            }
        }
        int size = arrayList.size();
        // After the descending sort the first item is the newest; an empty list yields null.
        FileManagerItem fileManagerItem2 = (FileManagerItem) n.l.c_2.e(sortedDocs);
        Long valueOf = fileManagerItem2 != null ? Long.valueOf(fileManagerItem2.getModifiedDate()) : null;
        if (valueOf == null) {
            // With no documents the current time is used as the date.
            valueOf = Long.valueOf(Calendar.getInstance().getTimeInMillis());
        }
        return new BadgeCount(size, valueOf.longValue());
    }

    public DocumentCountCallable(CategoriesFragment categoriesFragment) {
        this.fragment = categoriesFragment;
    }
}
