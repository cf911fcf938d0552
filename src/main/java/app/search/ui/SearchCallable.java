package app.search.ui;

import android.os.Environment;

import app.gallery.model.MediaType;
import app.notification.FileBrowser;
import app.util.files.FileUtils;

import com.example.savefromNew.common.model.FileManagerItem;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runs a file search for the query and filters the results by media type.
 */
public final class SearchCallable implements Callable {
    public final SearchFragment fragment;
    public final MediaType mediaType;
    public final CharSequence query;

    public SearchCallable(SearchFragment fragment, MediaType mediaType, CharSequence query) {
        this.fragment = fragment;
        this.mediaType = mediaType;
        this.query = query;
    }

    @Override
    public final Object call() {
        Object isDocument;
        Object results;
        String name = mediaType.name();
        String queryText = query.toString();
        // The case numbers follow MediaType ordinal order; reordering the enum changes which
        // filter applies.
        switch (MediaType.valueOf(name).ordinal()) {
            case 0:
                Iterable<FileManagerItem> searchFiles = new FileBrowser().searchFiles(queryText);
                ArrayList arrayList = new ArrayList();
                for (Object found : searchFiles) {
                    if (Intrinsics.areEqual(FileUtils.getItemMimeType((FileManagerItem) found), "video/*")) {
                        arrayList.add(found);
                    }
                }
                return arrayList;
            case 1:
                Iterable<FileManagerItem> searchFiles2 = new FileBrowser().searchFiles(queryText);
                ArrayList arrayList2 = new ArrayList();
                for (Object found : searchFiles2) {
                    if (Intrinsics.areEqual(FileUtils.getItemMimeType((FileManagerItem) found), "audio/*")) {
                        arrayList2.add(found);
                    }
                }
                return arrayList2;
            case 2:
                Iterable<FileManagerItem> searchFiles3 = new FileBrowser().searchFiles(queryText);
                ArrayList arrayList3 = new ArrayList();
                for (Object found : searchFiles3) {
                    if (Intrinsics.areEqual(FileUtils.getItemMimeType((FileManagerItem) found), "image/*")) {
                        arrayList3.add(found);
                    }
                }
                return arrayList3;
            case 3:
                FileBrowser fileBrowser = new FileBrowser();
                // This case searches only the public Downloads directory and returns its results
                // unfiltered.
                fileBrowser.searchFilesContaining(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), queryText);
                results = fileBrowser.searchResults;
                return results;
            case 4:
                Iterable<FileManagerItem> searchFiles4 = new FileBrowser().searchFiles(queryText);
                ArrayList arrayList4 = new ArrayList();
                for (Object found : searchFiles4) {
                    FileManagerItem fileManagerItem = (FileManagerItem) found;
                    // Documents are matched by exact, case-sensitive extension, so "PDF" does not
                    // match.
                    if (Intrinsics.areEqual(fileManagerItem.getExtension(), "doc") || Intrinsics.areEqual(fileManagerItem.getExtension(), "docx") || Intrinsics.areEqual(fileManagerItem.getExtension(), "xls") || Intrinsics.areEqual(fileManagerItem.getExtension(), "xlsx") || Intrinsics.areEqual(fileManagerItem.getExtension(), "ppt") || Intrinsics.areEqual(fileManagerItem.getExtension(), "pptx") || Intrinsics.areEqual(fileManagerItem.getExtension(), "pot") || Intrinsics.areEqual(fileManagerItem.getExtension(), "pps") || Intrinsics.areEqual(fileManagerItem.getExtension(), "ppa") || Intrinsics.areEqual(fileManagerItem.getExtension(), "txt") || Intrinsics.areEqual(fileManagerItem.getExtension(), "pdf")) {
                        isDocument = 1;
                    } else {
                        isDocument = null;
                    }
                    if (isDocument != null) {
                        arrayList4.add(found);
                    }
                }
                return arrayList4;
            case 5:
                // The all-files type keeps every match under external storage.
                return new FileBrowser().searchFiles(queryText);
            default:
                // Unknown types give an empty list.
                return CollectionsKt.emptyList();
        }
    }
}
