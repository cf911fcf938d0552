/*
 * Handles files under external storage for the file manager. It lists documents recursively,
 * searches by name fragment or exact name, builds breadcrumb path elements, reads audio duration
 * and video height from media metadata, and extracts zip archives, falling back to an external
 * viewer. Listing, directory tasks and media scans run on new threads through runnables that
 * receive this instance, and the listing constructor stores the listener first so the listing can
 * report through it. searchResults and pathElements are fields that the recursive search and path
 * methods append to, so results accumulate on one instance. Relative paths are the full path minus
 * the storage root and its slash.
 */
package app.notification;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.example.savefromNew.R;
import com.example.savefromNew.common.model.DirectoryPathElement;
import com.example.savefromNew.common.model.FileManagerItem;

import app.util.files.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileBrowser {

    public String currentPath;
    /**
     * Receives listing results; the listing constructor assigns it before its thread starts.
     */
    public FileManagerListener listener;
    public final String storageRoot = "" + Environment.getExternalStorageDirectory();

    public interface FileManagerListener {
        void onFilesChanged(ArrayList<FileManagerItem> files, boolean sortByDate, String directoryPath,
                            boolean transferFileAllowed, boolean isLocalFile, String fileName,
                            String relativePath, ArrayList<DirectoryPathElement> breadcrumbs);
    }

    public interface FilesLoadedListener {
        void onFilesLoaded(ArrayList<FileManagerItem> files);
    }

    public interface OperationListener {
         void onFileProcessed(List<String> filePaths, String newName, FileManagerItem item, int position);
    }

    public FileBrowser() {

    }

    /**
     * Recursively collects files whose extension contains one of the document fragments. The
     * extension comes from the file's URI via MimeTypeMap, so a file without one gives "" and is
     * skipped; matching uses contains, so "docx" also matches "doc".
     */
    public ArrayList<FileManagerItem> findDocuments(File rootFile) {
        // The /storage/emulated directory itself is swapped for the external storage directory
        // before listing.
        if (rootFile.getPath().equals("/storage/emulated")) {
            rootFile = Environment.getExternalStorageDirectory();
        }

        ArrayList<FileManagerItem> items = new ArrayList<>();
        if (rootFile != null) {
            try {
                if (rootFile.listFiles() != null) {
                    if (rootFile.listFiles().length != 0) {
                        for (File file : rootFile.listFiles()) {
                            String extension = MimeTypeMap.getFileExtensionFromUrl(
                                    Uri.fromFile(file).toString());
                            if (file.isDirectory()) {
                                items.addAll(findDocuments(file));
                            } else {
                                if (extension.contains("pdf") || extension.contains("doc")
                                        || extension.contains("docx") || extension.contains("xls")
                                        || extension.contains("xlsx") || extension.contains("txt")
                                        || extension.contains("ppt") || extension.contains("pptx")) {
                                    // Relative path example: with root "/storage/emulated/0",
                                    // "/storage/emulated/0/Docs/a.pdf" becomes "Docs/a.pdf"; the
                                    // file must lie under the root.
                                    items.add(new FileManagerItem(file.getName(), file.lastModified(),
                                            file.getPath(), file.getPath().substring(storageRoot.length() + 1),
                                            extension, file.length(), getAudioDuration(extension, file),
                                            getVideoHeight(extension, file)));
                                }
                            }
                        }
                    }
                }
            } catch (NullPointerException e) {
                // A NullPointerException stops the walk at that point, and the items added so far
                // are still returned.
                e.printStackTrace();
            }
        }
        return items;
    }

    public final ArrayList<FileManagerItem> searchResults = new ArrayList<>();
    public ArrayList<DirectoryPathElement> pathElements = new ArrayList<>();

    /**
     * Walks up from directory, adding one element per level, leaf first, until the parent path equals
     * prevPath. pathElements is a field and is not cleared here, so it keeps growing across calls.
     */
    public final void buildPath(File directory, String prevPath) {
        // Names are upper-cased for display; the stored relative path keeps its case.
        String displayName = directory.getName().toUpperCase();
        String path = directory.getPath();

        String relativePath = path.substring(storageRoot.length() + 1);
        DirectoryPathElement pathElement = new DirectoryPathElement(displayName, relativePath);
        pathElements.add(pathElement);

        String fullPath = directory.getParent();
        File parent = new File(fullPath);

        // Recursion stops only when a parent path equals prevPath exactly, so the directory must
        // lie below it: with root R and directory R/A/B, this adds B, then A, and stops at R.
        if (!parent.getPath().equals(prevPath)) {
            buildPath(parent, prevPath);
        }
    }

    public final ArrayList<DirectoryPathElement> getBreadcrumbs(File currentDirectory) {
        String rootPath = "" + Environment.getExternalStorageDirectory();
        // An empty suffix means currentDirectory is the storage root itself, which gets no
        // breadcrumbs.
        String suffix = currentDirectory.getPath().substring(storageRoot.length());
        if (!suffix.equals("")) {
            buildPath(currentDirectory, rootPath);
            // buildPath adds the leaf first, so reversing and inserting HOME gives [HOME, A, A/B]
            // for R/A/B; the list returned is the pathElements field itself.
            Collections.reverse(pathElements);
            pathElements.add(0, new DirectoryPathElement("HOME", ""));
            return pathElements;
        } else {
            return new ArrayList<>();
        }
    }

    // Calculate audio file duration
    public final long getAudioDuration(String extension, File file) {
        // Only exact "mp3" or "m4a" extensions are probed. A missing duration makes parseLong
        // throw NumberFormatException, a RuntimeException, so that case and setDataSource failures
        // give 0; otherwise the value is the metadata key's milliseconds.
        if (extension.equals("mp3") || extension.equals("m4a")) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(file.getPath());
                String duration = mediaMetadataRetriever.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_DURATION);
                return Long.parseLong(duration);
            } catch (RuntimeException e) {
                return 0;
            } finally {
                // Frees the native decoder, on failure too.
                try {
                    mediaMetadataRetriever.release();
                } catch (IOException e) {
                }
            }
        } else {
            return 0;
        }
    }

    /**
     * Returns the height string from the retriever for exact "mp4", "webm" or "3gpp" extensions,
     * and null for other types or failed reads.
     */
    public final String getVideoHeight(String extension, File file) {
        if (extension.equals("mp4") || extension.equals("webm") || extension.equals("3gpp")) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(file.getPath());
                String height = mediaMetadataRetriever.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                return height;
            } catch (RuntimeException e) {
                return null;
            } finally {
                try {
                    // release is declared to throw IOException here; that exception is ignored.
                    mediaMetadataRetriever.release();
                } catch (IOException e) {
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Returns at once; ScanDirectoryRunnable does the work on a new thread and gets every
     * argument, including the operation listener.
     */
    public void startTask(final List<String> filePaths, final String directoryPath, final String newName,
                          final FileManagerItem item, final int position,
                          OperationListener operationListener) {
        new Thread(new ScanDirectoryRunnable(this, directoryPath, filePaths, newName, item,
                position, operationListener)).start();
    }

    // Search files whose names contain the phrase
    public final void searchFilesContaining(File directory, String phrase) {
        File rootDirectory = directory;
        if (directory.getPath().equals("/storage/emulated")) {
            rootDirectory = Environment.getExternalStorageDirectory();
        }
        // Listed before the phrase check; a missing or unreadable directory gives null and adds
        // nothing.
        File[] files = rootDirectory.listFiles();

        // An empty or single-space phrase adds nothing.
        if (phrase.equals("") || phrase.equals(" ") || phrase.length() < 1) {
            // pass
        } else {
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        // Case-insensitive substring match; a matching folder is added, and every
                        // folder is still searched below.
                        if (file.getName().toLowerCase().contains(phrase.toLowerCase())) {
                            FileManagerItem folderToAdd = new FileManagerItem(file.getName(),
                                    file.lastModified(), file.getPath(),
                                    file.getPath().substring(storageRoot.length() + 1), "folder", 0, 0, null);
                            // Duplicates are skipped through List.contains, so they depend on
                            // FileManagerItem.equals; this matters because searchResults keeps
                            // items from earlier calls.
                            if (!searchResults.contains(folderToAdd)) {
                                searchResults.add(folderToAdd);
                            }
                        }
                        searchFilesContaining(file, phrase);
                    } else {
                        if (file.getName().toLowerCase().contains(phrase.toLowerCase())) {
                            String extension = MimeTypeMap.getFileExtensionFromUrl(
                                    Uri.fromFile(file).toString());
                            FileManagerItem fileToAdd = new FileManagerItem(file.getName(),
                                    file.lastModified(), file.getPath(), file.getPath().substring(
                                    storageRoot.length() + 1), extension, file.length(),
                                    getAudioDuration(extension, file), getVideoHeight(extension, file));
                            if (!searchResults.contains(fileToAdd)) {
                                searchResults.add(fileToAdd);
                            }
                        }
                    }
                }
            }
        }
    }

    // Search files by name
    public final void searchFilesByName(File directory, String fileName) {

        File rootDirectory = directory;
        if (directory.getPath().equals("/storage/emulated")) {
            rootDirectory = Environment.getExternalStorageDirectory();
        }

        // Names of one character or fewer are not looked up, and a match needs the whole name to
        // be equal, ignoring case.
        if (fileName.equals("") || fileName.equals(" ") || fileName.length() <= 1) {
            // pass
        } else {
            File[] files = rootDirectory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        if (file.getName().toLowerCase().equals(fileName.toLowerCase())) {
                            FileManagerItem folderToAdd = new FileManagerItem(file.getName(), file.lastModified(),
                                    file.getPath(), file.getPath().substring(storageRoot.length() + 1), "folder",
                                    0L, 0L, null);
                            if (!searchResults.contains(folderToAdd)) {
                                searchResults.add(folderToAdd);
                            }
                        }
                        // Every folder is descended into, whether or not its name matched.
                        searchFilesByName(file, fileName);
                    } else {
                        if (file.getName().toLowerCase().equals(fileName.toLowerCase())) {
                            String extension = MimeTypeMap.getFileExtensionFromUrl(
                                    Uri.fromFile(file).toString());
                            FileManagerItem fileToAdd = new FileManagerItem(file.getName(),
                                    file.lastModified(), file.getPath(),
                                    file.getPath().substring(storageRoot.length() + 1),
                                    extension, file.length(), getAudioDuration(extension, file), getVideoHeight(extension, file));
                            if (!searchResults.contains(fileToAdd)) {
                                searchResults.add(fileToAdd);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * java.io.File drops the trailing slash, so children become root + "/" + name and the
     * relative-path substring works; the list returned is the searchResults field, which keeps
     * hits from earlier calls on this instance.
     */
    public ArrayList<FileManagerItem> searchFiles(String query) {
        String sdDir = Environment.getExternalStorageDirectory() + "/";
        searchFilesContaining(new File(sdDir), query);
        return searchResults;
    }

    public FileBrowser(String dirPath, FileManagerListener listener,
                       boolean sortByDate, boolean transferFileAllowed,
                       boolean isLocalFile, String fileName) {
        this.listener = listener;
        // The listener is stored before the thread starts, so the runnable sees it.
        new Thread(new ListFilesRunnable(this, dirPath, sortByDate,
                transferFileAllowed, isLocalFile, fileName)).start();
    }

    /**
     * Extracts into a folder named after the archive, or straight into the Download folder, and
     * returns a name to show: the folder name, or for Download the first extracted entry's name.
     * On any failure it opens the archive in an external app and returns the name found so far, or
     * "" if no app can open it.
     */
    public String extractZip(File zipFile, File intoDirectory, Context context) throws IOException {

        String result = "";
        String displayName = "";
        File folder;
        if (intoDirectory.equals(new File("/storage/emulated/0/Download"))) {
            folder = new File("" + intoDirectory);
        } else {
            int nameLength = 0;
            // Cuts the last four characters, such as ".zip": "photos.zip" gives "photos", while
            // names of four characters or fewer are used whole.
            if (zipFile.getName().length() > 4) {
                nameLength = zipFile.getName().length() - 4;
            } else {
                nameLength = zipFile.getName().length();
            }
            String folderName = zipFile.getName().substring(0, nameLength);
            folder = new File(intoDirectory + "/" + folderName);
            displayName = folder.getName();
        }
        // mkdir creates one level only, so intoDirectory must already exist.
        if (!folder.exists())
            folder.mkdir();

        if (zipFile.exists()) {

            ZipInputStream zipInputStream;

            //For android version 7 or higher, use the charset directly
            if (Build.VERSION.SDK_INT >= 24)
            {
                String charset = "CP866";
                zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)),
                        Charset.forName(charset));
            }
            //For older versions, use the default charset
            else
            {
                zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
            }

            String extractedFileName = displayName;

            try {
                ZipEntry entry = null;
                byte[] buffer = new byte[8192];
                int len;
                // The trailing separator keeps a sibling such as "photos2" from passing the prefix
                // check for "photos".
                String folderRoot = folder.getCanonicalPath() + File.separator;
                while ((entry = zipInputStream.getNextEntry()) != null) {
                    File file = new File(folder, entry.getName());
                    // skip entries that would land outside the target folder
                    if (!file.getCanonicalPath().startsWith(folderRoot))
                        continue;
                    // The name is still empty only in the Download case, so the first kept entry,
                    // whether file or directory, names the result.
                    if (extractedFileName.equals("")) {
                        extractedFileName = file.getName();
                    }
                    File dir = entry.isDirectory() ? file : file.getParentFile();
                    // Parent directories are created for each entry; if that fails, the thrown
                    // exception is caught below and leads to the viewer fallback.
                    if (!dir.isDirectory() && !dir.mkdirs())
                        throw new FileNotFoundException("Failed to ensure directory: " +
                                dir.getAbsolutePath());
                    if (entry.isDirectory())
                        continue;
                    FileOutputStream output = new FileOutputStream(file);
                    try {
                        // Copies the current entry in 8192-byte chunks; read returns -1 at the end
                        // of that entry, not of the archive.
                        while ((len = zipInputStream.read(buffer)) != -1)
                            output.write(buffer, 0, len);
                    } finally {
                        output.close();
                    }
                }
                return extractedFileName;
            } catch(Exception e) {

                // Any exception during extraction lands here, including one thrown after some
                // entries were already written.
                File targetFile = new File(zipFile.getPath());

                Intent target = new Intent(android.content.Intent.ACTION_VIEW,
                        FileProvider.getUriForFile(context,
                                "com.example.savefromNew.provider", targetFile));
                target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // setDataAndType replaces the data set by the constructor and adds the MIME type
                // from FileUtils; the read grant lets the viewer open the FileProvider URI.
                target.setDataAndType(FileProvider.getUriForFile(context,
                        "com.example.savefromNew.provider", targetFile), FileUtils.getMimeType(context, Uri.fromFile(targetFile)));
                try {
                    context.startActivity(target);
                    // If a viewer starts, the name gathered so far is returned; if no app handles
                    // it, a toast shows and "" is returned.
                    result = extractedFileName;
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, R.string.no_application, Toast.LENGTH_SHORT).show();
                }

            } finally {
                // The stream is closed on every path, including the return after a full
                // extraction.
                zipInputStream.close();
            }
            return result;
        }

        // A missing archive returns "" without opening anything.
        return "";
    }

    /**
     * Returns at once; MediaScanRunnable runs on a new thread with this instance, the path and the
     * context.
     */
    public void scanMediaInBackground(Context context, String dirPath) {
        new Thread(new MediaScanRunnable(this, dirPath, context)).start();
    }

}
