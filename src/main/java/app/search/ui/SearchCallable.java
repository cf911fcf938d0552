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

    public SearchCallable(SearchFragment searchFragment, MediaType mediaType2, CharSequence charSequence) {
        this.fragment = searchFragment;
        this.mediaType = mediaType2;
        this.query = charSequence;
    }

    @Override
    public final Object call() {
        Object obj;
        Object obj2;
        SearchFragment searchFragment = this.fragment;
        MediaType mediaType2 = this.mediaType;
        CharSequence charSequence = this.query;
        SearchFragment.Companion companion = SearchFragment.Companion;
        String name = mediaType2.name();
        String obj3 = charSequence.toString();
        // The case numbers follow MediaType ordinal order; reordering the enum changes which
        // filter applies.
        switch (MediaType.valueOf(name).ordinal()) {
            case 0:
                Iterable<FileManagerItem> searchFiles = new FileBrowser().searchFiles(obj3);
                ArrayList arrayList = new ArrayList();
                for (Object obj4 : searchFiles) {
                    if (Intrinsics.areEqual(FileUtils.getItemMimeType((FileManagerItem) obj4), "video/*")) {
                        arrayList.add(obj4);
                    }
                }
                return arrayList;
            case 1:
                Iterable<FileManagerItem> searchFiles2 = new FileBrowser().searchFiles(obj3);
                ArrayList arrayList2 = new ArrayList();
                for (Object obj5 : searchFiles2) {
                    if (Intrinsics.areEqual(FileUtils.getItemMimeType((FileManagerItem) obj5), "audio/*")) {
                        arrayList2.add(obj5);
                    }
                }
                return arrayList2;
            case 2:
                Iterable<FileManagerItem> searchFiles3 = new FileBrowser().searchFiles(obj3);
                ArrayList arrayList3 = new ArrayList();
                for (Object obj6 : searchFiles3) {
                    if (Intrinsics.areEqual(FileUtils.getItemMimeType((FileManagerItem) obj6), "image/*")) {
                        arrayList3.add(obj6);
                    }
                }
                return arrayList3;
            case 3:
                FileBrowser fileBrowser = new FileBrowser();
                // This case searches only the public Downloads directory and returns its results
                // unfiltered.
                fileBrowser.searchFilesContaining(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), obj3);
                obj2 = fileBrowser.searchResults;
                return obj2;
            case 4:
                Iterable<FileManagerItem> searchFiles4 = new FileBrowser().searchFiles(obj3);
                ArrayList arrayList4 = new ArrayList();
                for (Object obj7 : searchFiles4) {
                    FileManagerItem fileManagerItem = (FileManagerItem) obj7;
                    // Documents are matched by exact, case-sensitive extension, so "PDF" does not
                    // match.
                    if (Intrinsics.areEqual(fileManagerItem.getExtension(), "doc") || Intrinsics.areEqual(fileManagerItem.getExtension(), "docx") || Intrinsics.areEqual(fileManagerItem.getExtension(), "xls") || Intrinsics.areEqual(fileManagerItem.getExtension(), "xlsx") || Intrinsics.areEqual(fileManagerItem.getExtension(), "ppt") || Intrinsics.areEqual(fileManagerItem.getExtension(), "pptx") || Intrinsics.areEqual(fileManagerItem.getExtension(), "pot") || Intrinsics.areEqual(fileManagerItem.getExtension(), "pps") || Intrinsics.areEqual(fileManagerItem.getExtension(), "ppa") || Intrinsics.areEqual(fileManagerItem.getExtension(), "txt") || Intrinsics.areEqual(fileManagerItem.getExtension(), "pdf")) {
                        obj = 1;
                    } else {
                        obj = null;
                    }
                    if (obj != null) {
                        arrayList4.add(obj7);
                    }
                }
                return arrayList4;
            case 5:
                // The all-files type keeps every match under external storage.
                return new FileBrowser().searchFiles(obj3);
            default:
                // Unknown types give an empty list.
                return CollectionsKt.emptyList();
        }
    }
}
