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
        // Converting the name back with valueOf yields the same constant, and branches are chosen
        // by ordinal, so reordering the MediaType constants changes which filter applies.
        switch (MediaType.valueOf(name).ordinal()) {
            case 0:
                Iterable<FileManagerItem> videoMatches = new FileBrowser().searchFiles(queryText);
                ArrayList videos = new ArrayList();
                for (Object found : videoMatches) {
                    // The comparison is an exact string match, so an item only passes if
                    // getItemMimeType returns this wildcard form; a value such as "video/mp4"
                    // would be dropped.
                    if (Intrinsics.areEqual(FileUtils.getItemMimeType((FileManagerItem) found), "video/*")) {
                        videos.add(found);
                    }
                }
                return videos;
            case 1:
                Iterable<FileManagerItem> audioMatches = new FileBrowser().searchFiles(queryText);
                ArrayList audios = new ArrayList();
                for (Object found : audioMatches) {
                    if (Intrinsics.areEqual(FileUtils.getItemMimeType((FileManagerItem) found), "audio/*")) {
                        audios.add(found);
                    }
                }
                return audios;
            case 2:
                Iterable<FileManagerItem> imageMatches = new FileBrowser().searchFiles(queryText);
                ArrayList images = new ArrayList();
                for (Object found : imageMatches) {
                    if (Intrinsics.areEqual(FileUtils.getItemMimeType((FileManagerItem) found), "image/*")) {
                        images.add(found);
                    }
                }
                return images;
            case 3:
                FileBrowser fileBrowser = new FileBrowser();
                // searchFilesContaining returns nothing, and its matches are read from the
                // browser's searchResults field right after the call.
                fileBrowser.searchFilesContaining(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), queryText);
                results = fileBrowser.searchResults;
                return results;
            case 4:
                Iterable<FileManagerItem> documentMatches = new FileBrowser().searchFiles(queryText);
                ArrayList documents = new ArrayList();
                for (Object found : documentMatches) {
                    FileManagerItem fileManagerItem = (FileManagerItem) found;
                    // Extensions are compared exactly as getExtension returns them, against eleven
                    // document extensions; any other extension is left out.
                    if (Intrinsics.areEqual(fileManagerItem.getExtension(), "doc") || Intrinsics.areEqual(fileManagerItem.getExtension(), "docx") || Intrinsics.areEqual(fileManagerItem.getExtension(), "xls") || Intrinsics.areEqual(fileManagerItem.getExtension(), "xlsx") || Intrinsics.areEqual(fileManagerItem.getExtension(), "ppt") || Intrinsics.areEqual(fileManagerItem.getExtension(), "pptx") || Intrinsics.areEqual(fileManagerItem.getExtension(), "pot") || Intrinsics.areEqual(fileManagerItem.getExtension(), "pps") || Intrinsics.areEqual(fileManagerItem.getExtension(), "ppa") || Intrinsics.areEqual(fileManagerItem.getExtension(), "txt") || Intrinsics.areEqual(fileManagerItem.getExtension(), "pdf")) {
                        // The marker is 1 for a document extension and null otherwise, and only a
                        // non-null marker adds the item.
                        isDocument = 1;
                    } else {
                        isDocument = null;
                    }
                    if (isDocument != null) {
                        documents.add(found);
                    }
                }
                return documents;
            case 5:
                // The all-files type keeps every match under external storage.
                return new FileBrowser().searchFiles(queryText);
            default:
                // Ordinals outside 0 to 5 give an empty list.
                return CollectionsKt.emptyList();
        }
    }
}
