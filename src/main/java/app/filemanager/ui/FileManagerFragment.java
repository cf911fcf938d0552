/*
 * Shows one directory level: reads its item list, breadcrumb elements and paths from the
 * arguments, builds the breadcrumb and file lists, and reports the loaded adapter to the host
 * activity. The host activity is cast to OpenPathCallback for the back button and to
 * DirectoryLoadCallback after loading. A tapped item opens in VideoPlayerActivity or through an
 * audio ACTION_VIEW intent, and a scheduled local notification for that file is cancelled before
 * either starts. Copying goes through copyFileOrDirectory, which picks a free name with
 * makeUniqueName and writes bytes with copyFile, reporting each written file to the media scanner.
 */
package app.filemanager.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.example.savefromNew.common.db.Database;
import com.example.savefromNew.common.model.DirectoryPathElement;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver;
import com.example.savefromNew.player.VideoPlayerActivity;

import org.koin.java.KoinJavaComponent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.download.notification.FileLocalNotification;
import app.download.notification.FileNotificationStore;
import app.filemanager.list.DirectoryPathAdapter;
import app.filemanager.list.FileListAdapter;
import app.notification.DirectoryMap;
import app.util.files.FileUtils;

public class FileManagerFragment extends Fragment implements View.OnClickListener, FileListAdapter.Listener, ClickCallbacks, CreateDirectoryDialog.CreateDirectoryListener, DirectoryPathAdapter.OnPathElementClickListener, ActionCallbacks {
    /**
     * Receives updates carrying a path relative to the storage root; the create-folder handler
     * checks it for null before use.
     */
    public FileActionListener listener;
    /**
     * Set in onCreateView only when the fragment has an activity; otherwise it stays null and is
     * still handed to DirectoryMap and the adapter.
     */
    public SharedPreferences prefs;
    /**
     * Replaced by the argument list in onCreateView; the create-folder handler scans it for
     * duplicate folder names.
     */
    public ArrayList<FileManagerItem> items = new ArrayList<>();
    public ArrayList<DirectoryPathElement> pathElements = new ArrayList<>();
    /**
     * Relative to the storage root, as the create-folder handler joins it under that root, and
     * used as the key into parentPathMap for the back button.
     */
    public String currentPath;
    /**
     * Name of an item to scroll to after loading; null or empty means no scroll.
     */
    public String fileName = "";
    public CreateDirectoryDialog dialog;
    public FileListAdapter adapter;
    /**
     * Absolute path starting with the storage root; handlers strip that root plus a separator
     * before reporting it.
     */
    public String currentParentPath = "";
    public boolean hideMenu;
    /**
     * Loaded from DirectoryMap in onCreateView; maps currentPath to the path the back button
     * opens.
     */
    public HashMap<String, String> parentPathMap = new HashMap<>();

    public interface FileActionListener {
        void onItemUpdated(String currentPath, String newPath);
        void onItemsSelected(boolean isCopy, FileManagerItem fileManagerItem, FileManagerFragment fileManagerFragment);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            OpenPathCallback openPathCallback = (OpenPathCallback) getActivity();
            if (openPathCallback != null) {
                // With no entry for currentPath, get returns null and that null is passed to
                // onOpenPath.
                openPathCallback.onOpenPath(parentPathMap.get(currentPath));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_file_manager, container, false);
        // Without arguments every field keeps its default, and currentPath stays null.
        if (getArguments() != null) {
            items = getArguments().getParcelableArrayList("bundle_array_list_file_manager_items");
            pathElements = getArguments().getParcelableArrayList("bundle_array_list_directory_path_elements");
            currentParentPath = getArguments().getString("current_parent_path");
            fileName = getArguments().getString("file_name");
            currentPath = getArguments().getString("current_path");
            hideMenu = getArguments().getBoolean("hide_menu");
        }
        String path = this.currentPath;
        if (getActivity() != null) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
            this.prefs = sharedPreferences;
            // apply writes asynchronously, so the path is visible in memory at once and reaches
            // disk later.
            sharedPreferences.edit().putString("shared_prefs_current_path", path).apply();
        }
        parentPathMap = DirectoryMap.loadDirectoryMap(prefs, getActivity());
        try {
            // The breadcrumb is shown only for a non-empty element list; otherwise the view keeps
            // its layout visibility.
            if (pathElements != null && pathElements.size() != 0) {
                RecyclerView pathRecyclerView = rootView.findViewById(R.id.recycler_view_directory_path_elements);
                // Horizontal, so the breadcrumb scrolls sideways.
                pathRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                pathRecyclerView.setAdapter(new DirectoryPathAdapter(this.pathElements, this));
                pathRecyclerView.setVisibility(View.VISIBLE);
            }
            RecyclerView filesRecyclerView = rootView.findViewById(R.id.recycler_view_files);
            // No item animator, so list updates redraw without change animations.
            filesRecyclerView.setItemAnimator(null);
            filesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            FileListAdapter fileListAdapter = new FileListAdapter(items, this, getActivity(), getFragmentManager(), prefs, hideMenu);
            this.adapter = fileListAdapter;
            // Sorted by the saved sort type before the adapter is attached, so the first layout
            // already shows that order.
            fileListAdapter.sortItems(fileListAdapter.sortingPreferences.getSortType());
            this.adapter.notifyDataSetChanged();
            filesRecyclerView.setAdapter(this.adapter);

            if (fileName != null && !fileName.isEmpty()) {
                Iterator<FileManagerItem> it = items.iterator();
                int i = 0;
                // i counts names passed before the match: for names a, b, c and fileName "c", i
                // ends at 2; with no match it ends at the item count.
                while (it.hasNext() && !it.next().getName().equals(fileName)) {
                    i++;
                }
                filesRecyclerView.scrollToPosition(i);
            }
            // Called only after the adapter is attached, so the activity receives a ready adapter.
            DirectoryLoadCallback directoryLoadCallback = (DirectoryLoadCallback) getActivity();
            if (directoryLoadCallback != null) {
                directoryLoadCallback.onDirectoryLoaded(this.currentParentPath, this.adapter);
            }

        } catch (Exception e) {
            // Any failure in list setup is printed and the inflated root is still returned.
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void openFile(List<FileManagerItem> list, int position) {
        // isNotLosslessAudio selects the player branch; every other item is handed to an external
        // app as audio.
        if (FileUtils.isNotLosslessAudio(list.get(position).getExtension())) {
            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
            // The raw cast needs list to be an ArrayList at runtime; the player receives the whole
            // list plus the index to start from.
            intent.putParcelableArrayListExtra("files", (ArrayList) list);
            intent.putExtra("videoPosition", position);
            Context activity = getActivity();
            Database database = (Database) KoinJavaComponent.get(Database.class);
            String itemName = list.get(position).getName();
            FileNotificationStore notificationStore = database.getHistoryDao();
            // Looked up by the item's name, not its path.
            FileLocalNotification notification = notificationStore.findByFileName(itemName);
            // Cancel the pending local notification for this file and drop its record
            if (notification != null) {
                int notificationId = notification.mId;
                AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                // The PendingIntent must match the one scheduled, same id and receiver class, or
                // cancel does nothing.
                alarmManager.cancel(PendingIntent.getBroadcast(activity, notificationId, new Intent(activity, LocalNotificationBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
                notificationStore.remove(notification);
            }
            App.playlistStarted = false;

            startActivity(intent);
            if (getActivity() != null) {
                getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_to_top);
            }
        } else {
            FileManagerItem fileManagerItem = list.get(position);
            if (getActivity() != null) {
                File file = new File(fileManagerItem.getPath());
                // The authority must match the app's declared FileProvider, or getUriForFile
                // throws IllegalArgumentException.
                Intent intent = new Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(getActivity(), "com.example.savefromNew.provider", file));
                // Lets the receiving app read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // setDataAndType sets URI and MIME type together; calling setType alone would
                // clear the URI set in the constructor.
                intent.setDataAndType(FileProvider.getUriForFile(getActivity(), "com.example.savefromNew.provider", file), "audio/*");

                Context activity = getActivity();
                Database database = (Database) KoinJavaComponent.get(Database.class);
                // Here the lookup name comes from the file path, while the player branch uses the
                // item's own name.
                String itemName = file.getName();
                FileNotificationStore notificationStore = database.getHistoryDao();
                FileLocalNotification notification = notificationStore.findByFileName(itemName);
                if (notification != null) {
                    int notificationId = notification.mId;
                    AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                    alarmManager.cancel(PendingIntent.getBroadcast(activity, notificationId, new Intent(activity, LocalNotificationBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
                    notificationStore.remove(notification);
                }

                // startActivity throws ActivityNotFoundException when no installed app accepts the
                // intent.
                startActivity(intent);
            }
        }
    }


    /**
     * Names a copy after how many entries in the target directory contain the base name, e.g.
     * "a.mp4" with one match becomes "a(1).mp4"; the count goes up past names already taken, so
     * with only "a(1).mp4" there the copy is "a(2).mp4".
     */
    public static String makeUniqueName(String path, File fileOrDirectory) {
        int count = 0;
        // The extension comes from the file's URI, carries no dot, and is empty when the name has
        // no recognizable extension.
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(fileOrDirectory).toString());
        // list returns null when path is not a readable directory; count then stays 0 and the name
        // is returned unchanged.
        if (new File(path).list() != null) {
            for (File file : new File(path).listFiles()) {
                // The base is the name minus the extension and its dot; with an empty extension
                // one character is still cut, so folder "docs" is compared as "doc".
                if (stripExtension(file, fileExtension).contains(fileOrDirectory.getName().substring(0, fileOrDirectory.getName().length() - (fileExtension.length() + 1)))) {
                    count++;
                }
            }
        }
        if (count > 0) {
            if (fileOrDirectory.isDirectory()) {
                while (new File(path, fileOrDirectory.getName() + "(" + count + ")" + fileExtension).exists()) count++;
                return fileOrDirectory.getName() + "(" + count + ")" + fileExtension;
            }
            while (new File(path, stripExtension(fileOrDirectory, fileExtension) + "(" + count + ")" + (fileExtension.isEmpty() ? "" : "." + fileExtension)).exists()) count++;
            return stripExtension(fileOrDirectory, fileExtension) + "(" + count + ")" + (fileExtension.isEmpty() ? "" : "." + fileExtension);
        }
        return fileOrDirectory.getName();
    }

    public static String stripExtension(File file, String extension) {
        // Names shorter than the extension plus two (at least one letter and the dot) are returned
        // whole, so "a.mp4" becomes "a".
        if (!extension.isEmpty() && file.getName().length() >= extension.length() + 2) {
            return file.getName().substring(0, file.getName().length() - (extension.length() + 1));
        }
        return file.getName();
    }

    public final void copyFile(File source, File target) throws IOException {
        // target needs a parent path, since getParentFile is used without a null check.
        if (!target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }
        if (!target.exists()) {
            target.createNewFile();
        }
        FileChannel input = null;
        FileChannel output = null;
        try {
            input = new FileInputStream(source).getChannel();
            // Opening the output stream truncates an existing target, so a leftover file is
            // overwritten.
            output = new FileOutputStream(target).getChannel();
            // Requests input.size() bytes, written from position 0 of the target.
            output.transferFrom(input, 0L, input.size());
        } catch (Throwable th) {
            // On failure the channels that were opened are closed and the error is rethrown, so
            // the media scanner is not told.
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
            throw th;
        }
        input.close();
        output.close();
        // Reached only after the transfer returned without an exception.
        notifyMediaScanner(target.getPath());
    }

    /**
     * Copies a file or tree into targetDirectory under a unique name and returns that name; when
     * any part of the copy fails an empty string is returned and the error is swallowed.
     */
    public final String copyFileOrDirectory(String path, String targetDirectory) {
        String uniqueName = "";
        try {
            File file = new File(path);
            uniqueName = makeUniqueName(targetDirectory, file);
            // Children are later named against what is already in this new folder.
            File target = new File(targetDirectory, uniqueName);
            if (file.isDirectory()) {
                // list is null for an unreadable folder; the resulting NullPointerException is
                // caught below and the result becomes empty.
                String[] list = file.list();
                if (list.length == 0) {
                    if (!target.exists()) {
                        target.mkdirs();
                    }
                } else {
                    // A non-empty folder is not created here; mkdirs in copyFile, or a child's
                    // empty-folder case, creates it along with its first content.
                    for (String childName : list) {
                        // Each child is copied into the new folder and gets its own unique name
                        // there; a child that fails makes the whole copy fail.
                        if (copyFileOrDirectory(new File(file, childName).getPath(), target.getPath()).isEmpty()) {
                            uniqueName = "";
                        }
                    }
                }
            } else {
                copyFile(file, target);
            }
        } catch (Exception e) {
            StringWriter stringWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(stringWriter));
            // Any exception, including from makeUniqueName or copyFile, ends this level with an
            // empty name; children already copied stay in place.
            uniqueName = "";
        }
        return uniqueName;
    }

    public final void notifyMediaScanner(String path) {
        if (getContext() != null) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.parse("file://" + path));
            getContext().sendBroadcast(intent);
        }
    }
}
