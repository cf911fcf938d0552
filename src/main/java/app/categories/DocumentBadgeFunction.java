/*
 * Builds the documents badge. It searches external storage for documents, sorts them newest first,
 * collects those modified after the pref_docs_date mark, and returns their number with the newest
 * document's date. Unlike the audio and video badges it needs no fragment context, so no empty
 * fallback for a missing context applies.
 */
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

public final class DocumentBadgeFunction implements io.reactivex.functions.Function<Object, BadgeCount> {
    public final CategoriesFragment fragment;

    @Override
    public final BadgeCount apply(Object value) {
        CategoriesFragment fragment = this.fragment;
        kotlin.Unit it = (kotlin.Unit) value;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        // Search covers external storage, the same tree the documents tab lists; FileBrowser
        // cuts each path by that root, so files above it cannot be listed.
        ArrayList docs = new FileBrowser().findDocuments(externalStorageDirectory);
        Intrinsics.checkNotNullExpressionValue(docs, "docs");
        // The count does not depend on order; the sort matters only so that firstOrNull below
        // returns the newest document.
        List<FileManagerItem> sortedDocs = kotlin.collections.CollectionsKt.sortedWith(docs, new ModifiedDateDescendingComparator<>());
        // Matching documents are collected in a list, but only its size is used afterwards.
        ArrayList newDocs = new ArrayList();
        for (FileManagerItem fileManagerItem : sortedDocs) {
            long modifiedDate = fileManagerItem.getModifiedDate();
            SortingPreferences storagePrefs = fragment.getStoragePrefs();
            // A missing mark defaults to the epoch calendar's time. Example: with a mark of 2000,
            // documents dated 2500 and 1800 give a count of 1.
            if (modifiedDate > storagePrefs.getPreferences().getLong("pref_docs_date", storagePrefs.getEpochCalendar().getTimeInMillis())) {
                newDocs.add(fileManagerItem);
            }
        }
        int newCount = newDocs.size();
        FileManagerItem newestDoc = (FileManagerItem) kotlin.collections.CollectionsKt.firstOrNull(sortedDocs);
        Long newestDate = newestDoc != null ? Long.valueOf(newestDoc.getModifiedDate()) : null;
        // With no documents found, the current time is used as the newest date.
        if (newestDate == null) {
            newestDate = Long.valueOf(Calendar.getInstance().getTimeInMillis());
        }
        return new BadgeCount(newCount, newestDate.longValue());
    }

    public DocumentBadgeFunction(CategoriesFragment categoriesFragment) {
        this.fragment = categoriesFragment;
    }
}
