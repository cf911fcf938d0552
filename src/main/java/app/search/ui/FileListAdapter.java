/*
 * Lists files as RecyclerView rows and carries out the actions a row can trigger: open, rename,
 * delete and share. Binding fills each row from the items list and attaches click listeners that
 * hold the row position, which call back into openItem and showShareDialog. Rename and delete come
 * back through the dialog listener interfaces. A folder rename goes through FileBrowser, which
 * reports to onFileProcessed, which hands off to ItemActionListener.moveItem. Opening and deleting
 * a file both cancel its pending local notification alarm and remove its stored record. After each
 * change, a media-scanner broadcast is sent for every path involved.
 */
package app.search.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.InjectionKt;
import app.download.notification.FileLocalNotification;
import app.download.notification.FileNotificationStore;
import app.filemanager.list.FileItemViewHolder;
import app.filemanager.ui.DeleteConfirmDialog;
import app.filemanager.ui.RenameFileDialog;
import app.files.menu.SharingConfirmationDialog;
import app.notification.DirectoryMap;
import app.notification.FileBrowser;
import app.util.files.FileUtils;

import com.example.savefromNew.R;
import com.example.savefromNew.common.db.Database;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver;
import com.example.savefromNew.main.MainActivity;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kotlin.io.FilesKt;
import org.koin.java.KoinJavaComponent;

public class FileListAdapter extends RecyclerView.Adapter<FileItemViewHolder>
    implements RenameFileDialog.RenameFileListener, DeleteConfirmDialog.DeleteConfirmListener,
    FileBrowser.OperationListener {

  /**
   * Receives folder moves and folder opens that the adapter hands off.
   */
  public final ItemActionListener listener;
  public final FragmentManager fragmentManager;
  /**
   * Handles media that opens inside the app: playlists, single images and PDFs.
   */
  public final MediaOpenListener mediaListener;

  /**
   * Rename dialog set from outside; renameFile dismisses it without a null check, and the
   * duplicate-name toast runs on its activity.
   */
  public RenameFileDialog dialog;

  /**
   * Backing list; bound rows, listeners and dialogs all refer to it by position, so removals must
   * be followed by a notify call.
   */
  public List<FileManagerItem> items;
  public final Context context;

  public FileListAdapter(
      List<FileManagerItem> items,
      Context context,
      ItemActionListener listener,
      FragmentManager fragmentManager, MediaOpenListener mediaListener) {
    this.items = items;
    this.context = context;
    this.listener = listener;
    this.fragmentManager = fragmentManager;
    this.mediaListener = mediaListener;
    // The context is cast to ComponentCallbacks, so it must be one, such as an Activity;
    // showShareDialog further needs it to be a MainActivity.
    InjectionKt.provideDatabase((ComponentCallbacks) context);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }


  @Override
  public void onRenameConfirmed(String newName, FileManagerItem item, int itemPosition) {
    // Counts rows whose name equals the new name exactly (case-sensitive); any match blocks the
    // rename and shows a toast instead.
    int counterDuplicate = 0;
    for (FileManagerItem fileItem : items) {
      if (fileItem.getName().equals(newName)) {
        counterDuplicate++;
      }
    }
    if (counterDuplicate == 0) {
      File oldFile = new File(item.getPath());
      if (oldFile.isDirectory()) {
        final String oldPath = oldFile.getPath();
        // A folder is handed to FileBrowser with an empty path list, and the result arrives later
        // in onFileProcessed.
        final FileBrowser fileBrowser = new FileBrowser();
        fileBrowser.startTask(new ArrayList<String>(), oldPath,
            newName, item, itemPosition, this);
      } else {
        renameFile(newName, item, itemPosition);
      }
    } else {
      // With no dialog or no attached activity, a duplicate name is dropped without any message.
      if (dialog != null && dialog.getActivity() != null) {
        dialog.getActivity().runOnUiThread(new DuplicateNameToastRunnable(this));
      }
    }
  }

  public void renameFile(String newName, FileManagerItem item, int itemPosition) {
    String oldPath = item.getPath();
    File oldFile = new File(oldPath);
    // The new path replaces the trailing name with newName, so the item's path must end with its
    // name: "/sdcard/Download/a.mp4" named "a.mp4" renamed to "b.mp4" gives
    // "/sdcard/Download/b.mp4".
    File newFile = new File(
        item.getPath().substring(0, item.getPath().length() - item.getName().length())
            + newName);
    // A failed rename leaves the item and the row as they are.
    boolean renamed = oldFile.renameTo(newFile);
    dialog.dismiss();
    if (!renamed) {
      return;
    }

    // A renamed folder also gets its contents rescanned in the background.
    if (newFile.isDirectory()) {
      DirectoryMap dirMap = new DirectoryMap(context);
      String path = newFile.getPath();
      FileBrowser fileBrowser = new FileBrowser();
      fileBrowser.scanMediaInBackground(context, path);
    }

    // Both paths are scanned, so the media store picks up the new entry and drops the old one.
    scanMediaFile(newFile.getPath());
    scanMediaFile(oldPath);
    // The item takes the new name and path, then only this row is rebound.
    item.setName(newName);
    item.setPath(newFile.getPath());
    notifyItemChanged(itemPosition);
  }

  @Override
  public FileItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final View recyclerItemView =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.recycler_item_file, parent, false);
    return new FileItemViewHolder(recyclerItemView);
  }

  public final void openItem(int itemPosition) {
    // The item's MIME type picks the branch; video and audio share the same playlist logic.
    String mimeType = FileUtils.getItemMimeType(items.get(itemPosition));
    switch (mimeType) {
      case "video/*":
        // The playlist holds only the video rows, in list order, and the start index is the tapped
        // item's place within that filtered list, found by indexOf.
        ArrayList<FileManagerItem> videoItems = new ArrayList<>();
        for (FileManagerItem item : items) {
          if (FileUtils.getItemMimeType(item).equals("video/*")) {
            videoItems.add(item);
          }
        }
        mediaListener.playList(videoItems, videoItems.indexOf(items.get(itemPosition)));
        break;
      case "audio/*":
        ArrayList<FileManagerItem> audioItems = new ArrayList<>();
        for (FileManagerItem item : items) {
          if (FileUtils.getItemMimeType(item).equals("audio/*")) {
            audioItems.add(item);
          }
        }
        mediaListener.playList(audioItems, audioItems.indexOf(items.get(itemPosition)));
        break;
      case "image/*":
        mediaListener.showImage(items.get(itemPosition).getPath());
        break;
      case "application/pdf":
        mediaListener.openPdf(items.get(itemPosition).getPath(), items.get(itemPosition).getName());
        break;
      default:
        // Every other type goes to an external app through the FileProvider authority, with read
        // access granted.
        File file = new File(items.get(itemPosition).getPath());
        Uri contentUri = FileProvider.getUriForFile(context, "com.example.savefromNew.provider", file);
        Intent intentOpen = new Intent(Intent.ACTION_VIEW, contentUri);

        intentOpen.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intentOpen.setDataAndType(
            FileProvider.getUriForFile(context, "com.example.savefromNew.provider", file),
            mimeType);

        FileNotificationStore notificationStore =
            KoinJavaComponent.<Database>get(Database.class).getHistoryDao();
        String name = file.getName();
        // The notification record is matched by file name only, as when opening from the sharing
        // dialog.
        FileLocalNotification notification = notificationStore
            .findByFileName(name);

        // The file is being opened, so its pending local notification is no longer needed
        if (notification != null) {
          Intent notificationIntent = new Intent(context, LocalNotificationBroadcastReceiver.class);

          // The PendingIntent is rebuilt with the record's mId and the receiver class, so
          // AlarmManager.cancel can match the scheduled alarm.
          PendingIntent pendingIntent = PendingIntent
              .getBroadcast(context, notification.mId, notificationIntent,
                  PendingIntent.FLAG_UPDATE_CURRENT);

          final AlarmManager am =
              (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
          am.cancel(pendingIntent);

          notificationStore.remove(notification);
        }

        // If no installed app handles the type, a short toast appears instead of a crash.
        try {
          context.startActivity(intentOpen);
        } catch (ActivityNotFoundException e) {
          Toast.makeText(context, R.string.no_application, Toast.LENGTH_SHORT)
              .show();
        }
        break;
    }
  }

  public final void scanMediaFile(String path) {
    Intent intentScanFile = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    intentScanFile.setData(Uri.parse("file://" + path));
    context.sendBroadcast(intentScanFile);
  }

  @Override
  public void onFileProcessed(List<String> paths, String fileName,
      FileManagerItem item, int itemPosition) {
    // Passes the FileBrowser result of a folder rename straight through to the item listener.
    listener.moveItem(paths, fileName, item, itemPosition);
  }

  public final void showShareDialog(int previewType, int position) {
    // Opens the sharing dialog for the row at position; the cast requires the adapter's context to
    // be a MainActivity.
    SharingConfirmationDialog
        .newInstance(items.get(position), previewType)
        .show(((MainActivity) context).getSupportFragmentManager(),
            "dialog_fragment_tag_confirm_sharing");
  }

  @Override
  public void onBindViewHolder(FileItemViewHolder holder, int position) {
    holder.nameView.setText(items.get(position).getName());
    holder.iconView.setImageResource(FileUtils.getFileIconRes(items.get(position).getExtension()));
    // The thumbnail loader gets the whole list and position and may change the mask and play
    // overlays on top of the default type icon.
    FileUtils.loadThumbnail(
        holder.iconView,
        items, position,
        holder.maskView,
        holder.playView,
        context
    );
    String modifiedDate =
        context.getString(R.string.modified_old) + " "
            + FileUtils.formatDate(items.get(position).getModifiedDate());
    holder.modifiedDateView.setText(modifiedDate);
    // The quality label shows for video with a known height and for audio with nonzero size and
    // duration; only other types hide it.
    if (FileUtils.getItemMimeType(items.get(position)).equals("video/*")) {
      if (items.get(position).getVideoResolutionHeight() != null) {
        holder.qualityView.setText(
            items.get(position).getVideoResolutionHeight() + "p");
        holder.qualityView.setVisibility(View.VISIBLE);
      }
    } else if (FileUtils.getItemMimeType(items.get(position)).equals("audio/*")) {
      final long size = items.get(position).getSize();
      final long duration = items.get(position).getDuration();
      if (duration != 0 && size != 0) {
        // Size is turned to KB, divided by the seconds, truncated to int, then times 8: 3,840,000
        // bytes over 240,000 ms is 3750 KB / 240 s = 15.625, truncated to 15, giving 120 kbps.
        int bitrate = (int) (size / 1024.0F / (duration / 1000.0F)) * 8;// kb per sec
        holder.qualityView.setText(bitrate + "kbps");
        holder.qualityView.setVisibility(View.VISIBLE);
      }
    } else {
      holder.qualityView.setVisibility(View.GONE);
    }
    if (items.get(position).getSize() != 0) {
      // Shows megabytes truncated to one decimal. For example, 1,572,864 bytes gives 1.5, and
      // anything under 0.1 MB shows "0.1" rather than "0.0". The plain (never scientific) text
      // has a dot for small sizes too.
      double size = items.get(position).getSize() / 1048576.00;
      int cutSign = BigDecimal.valueOf(size).toPlainString().indexOf(".") + 2;
      String stringSize = BigDecimal.valueOf(size).toPlainString().substring(0, cutSign);
      String sign = stringSize.equals("0.0") ? "0.1" : stringSize;
      final String sizeStr = sign + " Mb \u2022";
      holder.sizeView.setText(sizeStr);
      holder.sizeView.setVisibility(View.VISIBLE);
    }
    // The click target depends on the extension: "folder" opens the folder, rar/tar/zip go to
    // extraction, and anything else uses the normal item click. Each listener keeps this bind-time
    // position.
    if (items.get(position).getExtension().equals("folder")) {
      holder.itemClickArea.setOnClickListener(new OpenFolderClickListener(this, position));
    } else {
      String extension = items.get(position).getExtension();
      boolean isArchive = extension.equals("rar")
          || extension.equals("tar")
          || extension.equals("zip");
      if (isArchive) {
        holder.itemClickArea.setOnClickListener(new ExtractArchiveClickListener(this, position));
      } else {
        holder.itemClickArea.setOnClickListener(new ItemClickListener(this, position));
      }
    }
    // The menu button's listener also keeps the position from the time of binding.
    holder.menuClickArea.setOnClickListener(new KebabMenuClickListener(this, position));
  }

  @Override
  public void onDeleteConfirmed(int position) {

    // The notification alarm is cancelled and its record removed before the file itself is
    // deleted.
    FileNotificationStore notificationStore =
        KoinJavaComponent.<Database>get(Database.class).getHistoryDao();
    String name = new File(items.get(position).getPath()).getName();
    FileLocalNotification notification = notificationStore
        .findByFileName(name);
    // The file is being deleted, so its pending local notification is dropped as well
    if (notification != null) {
      Intent notificationIntent = new Intent(context, LocalNotificationBroadcastReceiver.class);

      PendingIntent pendingIntent = PendingIntent
          .getBroadcast(context, notification.mId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

      final AlarmManager am =
          (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      am.cancel(pendingIntent);

      notificationStore.remove(notification);
    }

    // Each direct child is sent to the media scanner before it is deleted.
    File file = new File(items.get(position).getPath());
    if (file.isDirectory()) {
      // Direct children are scanned; a child folder is deleted with everything in it, so the
      // parent is empty for its own delete. list() returns null when the folder is unreadable,
      // which makes the loop throw.
      String[] fileList = file.list();
      for (String child : fileList) {
        File childFile = new File(file, child);
        String path = childFile.getPath();
        scanMediaFile(path);
        FilesKt.deleteRecursively(childFile);
      }
      file.delete();
    } else {
      // A plain file gets up to three attempts: a direct delete, then a delete through its
      // canonical path, then Context.deleteFile by name, which removes a file only from the app's
      // private files directory.
      scanMediaFile(items.get(position).getPath());
      file.delete();
      if (file.exists()) {
        try {
          file.getCanonicalFile().delete();
        } catch (IOException e) {
          e.printStackTrace();
        }
        if (file.exists()) {
          context.getApplicationContext().deleteFile(file.getName());
        }
      }
    }
    // The refresh runnable runs on a new background thread, separate from the list update that
    // follows.
    new Thread(RefreshEventRunnable.INSTANCE).start();
    // The row is removed and the whole list rebound, because the other rows' stored positions
    // shift by one.
    items.remove(position);
    notifyDataSetChanged();
  }

  /**
   * Implemented by the host screen to handle folder navigation and finished folder renames.
   */
  public interface ItemActionListener {

    /**
     * Receives the paths FileBrowser reported, the new name, and the renamed item with its row.
     */
    void moveItem(List<String> paths, String fileName,
        final FileManagerItem item, final int itemPosition);

    void openFolder(String parentPath, String fileName);
  }

  /**
   * Implemented by the host screen to open video, audio, image and PDF files inside the app.
   */
  public interface MediaOpenListener {

    /**
     * The list holds only items of the tapped item's type, and position is its index in that list.
     */
    void playList(List<FileManagerItem> items, int position);

    void showImage(String imageSource);

    void openPdf(String filePath, String fileName);
  }

}
