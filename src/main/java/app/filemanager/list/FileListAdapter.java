/*
 * Backs a RecyclerView of file manager entries. The constructor sorts the entries with folders
 * first. Each bind fills a row with name, icon, thumbnail, date, quality and size, and attaches
 * click, menu and long-click listeners that use the row's position. Opening a file picks a path by
 * type: a PDF viewer, video or audio lists handed to the fragment, archives extracted in place,
 * images sent to a gallery activity as FileProvider URIs, or a plain view intent. The adapter also
 * receives rename and delete results from dialogs and from FileBrowser, and it changes the shared
 * `items` list in place.
 */
package app.filemanager.list;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.InjectionKt;
import app.analytics.AnalyticsManager;
import app.download.notification.FileLocalNotification;
import app.download.notification.FileNotificationStore;
import app.filemanager.ui.DeleteConfirmDialog;
import app.filemanager.ui.EntryRenameCallback;
import app.filemanager.ui.FileManagerFragment;
import app.filemanager.ui.RenameFileDialog;
import app.filemanager.ui.RenameDirectoryRunnable;
import app.files.menu.SharingConfirmationDialog;
import app.gallery.model.SortOrder;
import app.notification.DirectoryMap;
import app.notification.FileBrowser;
import app.notification.SortingPreferences;
import app.util.files.FileUtils;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.example.savefromNew.common.db.Database;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver;
import com.example.savefromNew.main.MainActivity;
import com.example.savefromNew.pdf.PdfViewerActivity;
import com.example.savefromNew.storage.images.ImagesActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;

/**
 * The three interfaces let the rename dialog, the delete dialog and the FileBrowser directory task
 * all report back to this adapter. Every callback addresses entries by adapter position.
 */
public class FileListAdapter extends RecyclerView.Adapter implements
    RenameFileDialog.RenameFileListener,
    DeleteConfirmDialog.DeleteConfirmListener,
    FileBrowser.OperationListener {

  /**
   * Must implement ComponentCallbacks, because the constructor casts it. showShareDialog also
   * casts it to MainActivity.
   */
  public final Context context;

  /**
   * Holds the rows in display order. sortItems swaps in a new list, so after construction this is
   * no longer the list the caller passed in.
   */
  public ArrayList<FileManagerItem> items;
  /**
   * openFile, renameFile and onFileProcessed cast this to FileManagerFragment, so it must be that
   * fragment.
   */
  public final Listener listener;

  /**
   * Assigned from outside. renameFile dismisses it without a null check, so it must be set before
   * a rename is confirmed.
   */
  public RenameFileDialog dialog;

  public final FragmentManager fragmentManager;
  public final SharedPreferences prefs;

  public final SortingPreferences sortingPreferences;

  /**
   * When true, rows get no kebab menu and no long-click listener.
   */
  public boolean readOnly;
  public final AnalyticsManager analyticsManager;

  public FileListAdapter(
      ArrayList<FileManagerItem> items,
      Listener listener,
      Context context,
      FragmentManager fragmentManager,
      SharedPreferences prefs,
      boolean readOnly) {

    this.items = items;
    this.listener = listener;
    this.fragmentManager = fragmentManager;
    this.context = context;
    this.prefs = prefs;
    this.readOnly = readOnly;

    // This cast fails unless the context implements ComponentCallbacks. Activities do.
    analyticsManager = InjectionKt.provideAnalyticsManager(
        (ComponentCallbacks) this.context);

    this.sortingPreferences = (SortingPreferences) KoinJavaComponent.get(SortingPreferences.class);

    // Sorts by date before the first bind. It does not notify observers, which is fine here
    // because nothing is bound yet.
    sortItems(SortOrder.DATE);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Asks the media scanner to recheck a path so the media store picks up added, renamed or deleted
   * files. Rename and delete call it for both the old and the new paths.
   */
  public final void scanMediaFile(String path) {
    Intent mediaScanIntent =
        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    Uri contentUri = Uri.parse("file://" + path);
    mediaScanIntent.setData(contentUri);
    context.sendBroadcast(mediaScanIntent);
  }

  /**
   * Checks run in this order: the item extension "pdf", then video MIME type, then audio, then the
   * archive extensions taken from the file URI, then image, then a generic ACTION_VIEW.
   */
  public final void openFile(int position) {
    String mimeType =
        FileUtils.getItemMimeType(items.get(position));

    if (items.get(position).getExtension().equals("pdf")) {

      FileManagerFragment fragment = (FileManagerFragment) this.listener;
      fragment.startActivity(new Intent(fragment.getActivity(), PdfViewerActivity.class)
          .putExtra("fileKey", items.get(position).getPath())
          .putExtra("fileName", items.get(position).getName()));

    } else if (mimeType.equals("video/*")) {

      // An item whose name equals App.tempDirectory is not opened; a short "please wait" toast is
      // shown instead.
      if (App.tempDirectory.equals(items.get(position).getName())) {
        Toast.makeText(context, R.string.please_wait, Toast.LENGTH_SHORT).show();
        return;
      }

      // Builds a playlist of only the videos, in listing order, plus the tapped item's index in
      // it. For example, items [a.mp4, b.jpg, c.mp4] with c tapped give [a.mp4, c.mp4] and index
      // 1.
      ArrayList<FileManagerItem> localItems = new ArrayList<>();
      FileManagerItem tempItem;
      for (int i = 0; i < items.size(); i++) {
        tempItem = items.get(i);
        if (FileUtils.getItemMimeType(tempItem).equals("video/*")) {
          localItems.add(tempItem);
        }
      }

      ((FileManagerFragment) this.listener).openFile(localItems, localItems.indexOf(items.get(position)));

    } else if (mimeType.equals("audio/*")) {

      // Same filtering as the video branch, but for audio.
      ArrayList<FileManagerItem> localItems = new ArrayList<>();
      FileManagerItem tempItem;
      for (int i = 0; i < items.size(); i++) {
        tempItem = items.get(i);
        if (FileUtils.getItemMimeType(tempItem).equals("audio/*")) {
          localItems.add(tempItem);
        }
      }

      ((FileManagerFragment) this.listener).openFile(localItems, localItems.indexOf(items.get(position)));

    } else {

      File file = new File(items.get(position).getPath());

      Uri filePathUri = Uri.fromFile(file);
      String fileUri = filePathUri.toString();
      // This extension comes from the URI string, not from the item's own extension field.
      String extension = MimeTypeMap.getFileExtensionFromUrl(fileUri);

      if (extension.equals("rar") ||
          extension.equals("tar") ||
          extension.equals("zip")) {

        String archiveFolderPath = null;
        try {

          // Extracts into the archive's own folder. The returned name is appended to the parent
          // path for the media scan below.
          archiveFolderPath = new FileBrowser().extractZip(file, file.getParentFile(), context);
          new DirectoryMap(context);

        } catch (IOException e) {
          e.printStackTrace();
        }

        this.scanMediaFile(file.getParent() + "/" + archiveFolderPath);

        String extPath = Environment.getExternalStorageDirectory() + "/";
        // Turns the archive's parent into a path relative to external storage, without a leading
        // slash like the DirectoryMap keys; e.g. root "/storage/emulated/0/" and parent
        // "/storage/emulated/0/Download" give "Download". This assumes the archive sits under
        // external storage.
        String relativePath = file.getParent().substring(extPath.length() - 1).replaceFirst("^/", "");
        FileManagerFragment fragment = (FileManagerFragment) this.listener;
        // The activity-level listener is only told about the change while the fragment is attached
        // to an activity.
        if (fragment.listener != null && fragment.getActivity() != null) {
          fragment.listener.onItemUpdated(relativePath, null);
        }

      } else {
        if (FileUtils.getItemMimeType(items.get(position)).equals("image/*")) {

          // Список всех путей изображений внутри папки и доп параметры
          ArrayList<String> imagesPaths = new ArrayList<>();
          // Collects the paths of every image in the current listing, in the same order as the
          // adapter.
          for (int i = 0; i < items.size(); i++) {
            if (FileUtils.getItemMimeType(items.get(i)).equals("image/*")) {
              imagesPaths.add(items.get(i).getPath());
            }
          }
          String[] imagesUris = imagesPaths.toArray(new String[0]);

          Intent intent = new Intent(context, ImagesActivity.class);

          // Replaces each path in the array with its content URI string, so the array passed as
          // "list_uris" holds URIs, not paths.
          for (int i = 0; i < imagesUris.length; i++) {
            imagesUris[i] = FileProvider.getUriForFile(
                context,
                "com.example.savefromNew.provider",
                new File(imagesUris[i])).toString();
          }

          intent.putExtra("list_uris", imagesUris);

          // Finds where the tapped image sits in the image-only list. If the path occurs more than
          // once, the last match wins; if it is not found, the index stays 0.
          int imagePosition = 0;
          for (int i = 0; i < imagesPaths.size(); i++) {
            if (imagesPaths.get(i).equals(items.get(position).getPath())) {
              imagePosition = i;
            }
          }
          intent.putExtra("position", imagePosition);
          context.startActivity(intent);

        } else {
          // FileProvider.getUriForFile throws IllegalArgumentException for files outside the
          // provider's configured paths. The authority string must match the declared provider.
          Intent intent = new Intent(Intent.ACTION_VIEW,
              FileProvider.getUriForFile(context, "com.example.savefromNew.provider", file));
          // Lets the receiving app read the FileProvider URI.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          // setDataAndType sets the URI and the MIME type together. Calling setData and setType
          // separately would have each one clear the other.
          intent.setDataAndType(FileProvider.getUriForFile(context, "com.example.savefromNew.provider", file),
              mimeType);

          String fileName = file.getName();

          // This is the Kotlin class reference that the Koin lookup below needs.
          KClass databaseClass = Reflection.getOrCreateKotlinClass(Database.class);

          // Отменить локальное уведомление для этого файла, если оно есть
          Koin koin = GlobalContext.INSTANCE.getOrNull();
          // If Koin is not started, this exception leaves openFile before the viewer is launched.
          if (koin == null) {
            throw new IllegalStateException("KoinApplication has not been started");
          }
          Database db = (Database) koin.get(databaseClass, null, null);
          FileNotificationStore historyDao = db.getHistoryDao();
          // The lookup uses only the bare file name, so files with the same name in different
          // folders match the same record.
          FileLocalNotification notification = historyDao.findByFileName(
              fileName);
          if (notification != null) {
            Intent notificationIntent = new Intent(context,
                LocalNotificationBroadcastReceiver.class);
            // The alarm is matched only if it was scheduled with the same request code
            // (notification.mId) and an equal intent aimed at the same receiver.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                notification.mId,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(
                    Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            // Deletes the stored record after cancelling, so the next open or delete does not find
            // it again.
            historyDao.remove(notification);
          }

          // If no installed app handles the MIME type, the user sees a toast and nothing crashes.
          try {
            context.startActivity(intent);
          } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, R.string.no_application, Toast.LENGTH_SHORT).show();
          }
        }
      }
    }
  }

  /**
   * Deletes depth-first. Plain files are passed to the media scanner and then deleted; directories
   * are not scanned. A path that does not exist is ignored.
   */
  public final void deleteRecursively(File file) {
    if (!file.exists())
      return;

    if (file.isDirectory()) {
      for (File child : file.listFiles()) {
        if (child.isDirectory()) {
          deleteRecursively(child);
        } else {
          scanMediaFile(child.getPath());
          child.delete();
        }
      }
    }
    // File.delete only removes an empty directory, so the children must be deleted first.
    file.delete();
  }

  public final void showPopupMenu(int position, View view) {

    // While copy/move mode is active, the menu is blocked and a toast is shown.
    if (prefs.getBoolean("shared_prefs_current_mode_copy_move", false)) {
      Toast.makeText(context, R.string.menu_not_available, Toast.LENGTH_SHORT).show();
      return;
    }

    // A row named App.tempDirectory gets no menu, matching openFile.
    if (App.tempDirectory.equals(items.get(position).getName())) {
      Toast.makeText(context, R.string.please_wait, Toast.LENGTH_SHORT).show();
      return;
    }

    // The editor is handed to the menu click listener and is not committed here.
    final SharedPreferences.Editor editor = prefs.edit();

    PopupMenu popupMenu = new PopupMenu(context, view);

    FileManagerItem item = items.get(position);
    popupMenu.setOnMenuItemClickListener(
        new FileMenuItemClickListener(this, item, position, editor));

    MenuInflater inflater = popupMenu.getMenuInflater();
    // Folders get the directory menu. Media files get the item menu with the "open with" entry
    // retitled to the open string.
    if (items.get(position).getExtension().equals("folder")) {
      inflater.inflate(R.menu.file_manager_directory_kebab_menu,
          popupMenu.getMenu());
    } else {
      if (FileUtils.isMediaFile(items.get(position).getExtension())) {
        inflater.inflate(R.menu.file_manager_item_kebab_menu,
            popupMenu.getMenu());

        popupMenu.getMenu()
            .findItem(R.id.action_open_with)
            .setTitle(context.getResources()
                .getString(R.string.search_menu_open));
      } else {
        inflater.inflate(R.menu.file_manager_item_kebab_menu,
            popupMenu.getMenu());
      }
    }

    // Force icons to show in the popup menu
    try {
      // Uses reflection to find PopupMenu's "mPopup" helper and call setForceShowIcon(true). Any
      // failure is swallowed, and the menu then shows without icons.
      for (Field field : popupMenu.getClass().getDeclaredFields()) {
        if ("mPopup".equals(field.getName())) {
          field.setAccessible(true);
          Object menuPopupHelper = field.get(popupMenu);
          Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
          Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
          setForceIcons.invoke(menuPopupHelper, true);
          break;
        }
      }
    } catch (Exception e) {
    }
    popupMenu.show();
  }

  /**
   * Splits folders (extension "folder") from files and sorts each group with its own comparator
   * mode. The groups are joined with folders first.
   */
  public final void sortItems(SortOrder sortType) {
    // Folders always come before files
    ArrayList<FileManagerItem> folders = new ArrayList<>();
    ArrayList<FileManagerItem> files = new ArrayList<>();
    for (FileManagerItem item : items) {
      if ("folder".equals(item.getExtension())) {
        folders.add(item);
        continue;
      }
      files.add(item);
    }

    List<FileManagerItem> sorted;
    // The mapping depends on the enum ordinal. Ordinal 0 uses modes 2 and 3, 1 uses 0 and 1, 2
    // uses 4 and 5, 3 uses 8 and 9, 4 uses 6 and 7, and 5 uses 10 and 11. Reordering SortOrder
    // constants changes this mapping, and an extra constant reaches the throwing default.
    switch (sortType.ordinal()) {
      case 0:
        sorted = CollectionsKt.plus(
            CollectionsKt.sortedWith(folders, new FileManagerSortComparator<>(2)),
            CollectionsKt.sortedWith(files, new FileManagerSortComparator<>(3)));
        break;
      case 1:
        sorted = CollectionsKt.plus(
            CollectionsKt.sortedWith(folders, new FileManagerSortComparator<>(0)),
            CollectionsKt.sortedWith(files, new FileManagerSortComparator<>(1)));
        break;
      case 2:
        sorted = CollectionsKt.plus(
            CollectionsKt.sortedWith(folders, new FileManagerSortComparator<>(4)),
            CollectionsKt.sortedWith(files, new FileManagerSortComparator<>(5)));
        break;
      case 3:
        sorted = CollectionsKt.plus(
            CollectionsKt.sortedWith(folders, new FileManagerSortComparator<>(8)),
            CollectionsKt.sortedWith(files, new FileManagerSortComparator<>(9)));
        break;
      case 4:
        sorted = CollectionsKt.plus(
            CollectionsKt.sortedWith(folders, new FileManagerSortComparator<>(6)),
            CollectionsKt.sortedWith(files, new FileManagerSortComparator<>(7)));
        break;
      case 5:
        sorted = CollectionsKt.plus(
            CollectionsKt.sortedWith(folders, new FileManagerSortComparator<>(10)),
            CollectionsKt.sortedWith(files, new FileManagerSortComparator<>(11)));
        break;
      default:
        throw new NoWhenBranchMatchedException();
    }

    // Replaces the list without notifying observers, so a caller that sorts after binding must
    // refresh the view itself.
    items =
        new ArrayList<>(sorted);
  }

  /**
   * The `archivation` value is passed straight to the dialog. The context must be a MainActivity.
   */
  public final void showShareDialog(int archivation, int position) {
    SharingConfirmationDialog
        .newInstance(this.items.get(position), archivation)
        .show(((MainActivity) context).getSupportFragmentManager(),
            "dialog_fragment_tag_confirm_sharing");
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Every holder comes from onCreateViewHolder, which has one view type, so this cast always
    // holds.
    FileItemViewHolder h = (FileItemViewHolder) holder;

    h.nameView.setText(items.get(position).getName());

    h.iconView.setImageResource(
        FileUtils.getFileIconRes(items.get(position).getExtension()));

    FileUtils.loadThumbnail(h.iconView,
        items,
        position,
        h.maskView,
        h.playView,
        context);

    if (this.readOnly) {

      h.menuView.setVisibility(View.GONE);
      h.menuClickArea.setOnClickListener(null);

    } else {

      h.menuView.setVisibility(View.VISIBLE);
      // The lambda keeps the position from bind time. Deletes end with notifyDataSetChanged, which
      // rebinds every row and refreshes these captured positions.
      h.menuClickArea.setOnClickListener(view -> FileListAdapter.this.showPopupMenu(position, view));

      h.itemClickArea.setOnLongClickListener(
          new ItemLongClickListener(this, position));

    }

    h.modifiedDateView.setText(
        context.getString(R.string.modified_old) + " " +
            FileUtils.formatDate(items.get(position).getModifiedDate()));

    // click listener for directories
    if (items.get(position).getExtension().equals("folder")) {

      h.itemClickArea.setOnClickListener(
          new OpenFolderClickListener(this, position));

      // Folders show no quality or size label.
      h.qualityView.setVisibility(View.GONE);

      h.sizeView.setVisibility(View.GONE);

    } else {

      // Установить свойство видеопотока
      String itemMimeType =
          FileUtils.getItemMimeType(items.get(position));

      if (itemMimeType.equals("video/*")) {

        if (items.get(position).getVideoResolutionHeight() != null) {
          // Shows the known height with a "p" suffix, for example 1080 becomes "1080p".
          h.qualityView.setText(items.get(position).getVideoResolutionHeight() + "p");
          h.qualityView.setVisibility(View.VISIBLE);
        }

      } else if (itemMimeType.equals("audio/*")) {

        long size = items.get(position).getSize();
        long duration = items.get(position).getDuration();

        if (duration != 0 && size != 0) {
          // Divides KiB by seconds and truncates, then multiplies by 8 for the label. For example,
          // 4,800,000 bytes over 240,000 ms gives 4687 / 240.0 = 19.5, truncated to 19, then 19 ×
          // 8 = "152kbps".
          int bitRate = (int) (size / 1024 / (duration / 1000.0F));
          h.qualityView.setText((bitRate * 8) + "kbps");
          h.qualityView.setVisibility(View.VISIBLE);
        }

      } else {
        h.qualityView.setVisibility(View.GONE);
      }

      // Установить свойство размера
      if (items.get(position).getSize() != 0) {

        double bytes = items.get(position).getSize();
        // Size is shown in megabytes cut, not rounded, to one decimal by slicing the decimal
        // string; e.g. 1,572,864 bytes is 1.5 and 1,300,000 bytes is 1.2397... shown as "1.2".
        // The plain (never scientific) text always has a "." for small sizes too.
        double megabytes = bytes / 1048576;

        String megabytesText = BigDecimal.valueOf(megabytes).toPlainString();
        int dotIndex = megabytesText.indexOf(".");
        megabytesText = megabytesText.substring(0, dotIndex + 2);

        // Files under 0.1 MB would show "0.0", so they show "0.1" instead. For example, 50,000
        // bytes gives 0.047..., which becomes "0.1".
        if (megabytesText.equals("0.0"))
          megabytesText = "0.1";

        // The trailing bullet separates the size from the date shown next to it.
        h.sizeView.setText(megabytesText + " Mb \u2022");
        h.sizeView.setVisibility(View.VISIBLE);
      }

      h.itemClickArea.setOnClickListener(
          new OpenFileClickListener(this, position));
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    LayoutInflater layoutInflater =
        LayoutInflater.from(parent.getContext());

    View fileView = layoutInflater
        .inflate(R.layout.recycler_item_file, parent, false);

    // Every row uses the same file layout, whatever viewType is passed in.
    return new FileItemViewHolder(fileView);
  }

  @Override
  public void onRenameConfirmed(String newFileName, FileManagerItem oldFileItem, int position) {

    // The name clash check compares exact, case-sensitive names against the current listing only,
    // not against the disk.
    boolean fileExists = true;
    int count = 0;

    for (int i = 0; i < items.size(); i++) {
      if (items.get(i).getName().equals(newFileName)) {
        count++;
      }
    }

    if (count == 0)
      fileExists = false;

    // If there is no file with same name
    if (!fileExists) {
      File oldFile = new File(oldFileItem.getPath());

      // A directory is renamed through FileBrowser.startTask, which reports back later through
      // onFileProcessed. A plain file is renamed right away.
      if (oldFile.isDirectory()) {
        FileBrowser browser = new FileBrowser();
        ArrayList<String> filePaths = new ArrayList<>();
        browser.startTask(filePaths, oldFile.getPath(), newFileName, oldFileItem, position, this);
      } else
        renameFile(newFileName, oldFileItem, position);
    } else {
      // The "name exists" message is posted to the dialog's UI thread. It is skipped if the dialog
      // is no longer attached.
      if (this.dialog != null && this.dialog.getActivity() != null) {
        this.dialog.getActivity().runOnUiThread(
            new FileNameExistsRunnable(this));
      }
    }
  }

  public void renameFile(String newFileName, FileManagerItem oldFileItem, int position) {
    String oldPath = oldFileItem.getPath();
    File oldFile = new File(oldPath);
    // Builds the new path by cutting the old name off the end of the path. For example,
    // "/sd/Download/a.mp4" with name "a.mp4" plus "b.mp4" gives "/sd/Download/b.mp4". The path
    // must end with the item's name.
    File newFile = new File(oldFileItem.getPath().substring(0,
        oldFileItem.getPath().length() - oldFileItem.getName().length()) + newFileName);
    // A failed rename (e.g. no write permission) keeps the dialog open and the item as it is.
    if (!oldFile.renameTo(newFile))
      return;

    // Requires `dialog` to be set, because dismiss is called without a null check.
    dialog.dismiss();

    // For a renamed directory, DirectoryMap is recreated and its contents are rescanned in the
    // background.
    if (newFile.isDirectory()) {
      new DirectoryMap(context);
      FileBrowser browser = new FileBrowser();
      browser.scanMediaInBackground(context, newFile.getPath());
    }

    FileManagerFragment fragment = (FileManagerFragment) this.listener;
    // The cast requires the fragment's activity to implement EntryRenameCallback. getActivity
    // returns null when the fragment is detached.
    EntryRenameCallback activity = (EntryRenameCallback) fragment.getActivity();
    if (activity != null) {
      activity.onEntryRenamed(fragment.currentPath, newFileName);
    }

    // Must run before setName below, because the suffix length comes from the old name. Running it
    // after would cut the wrong number of characters.
    items.get(position).setPath(
        items.get(position).getPath().substring(0,
            items.get(position).getPath().length() - items.get(position).getName().length()) + newFileName);

    // Applies the same suffix swap to the helper path, again using the old name's length.
    items.get(position).setPathForHelper(
        items.get(position).getPathForHelper().substring(0,
            items.get(position).getPathForHelper().length() - items.get(position).getName().length()) + newFileName);

    // Scanning both paths lets the media store add the new entry and drop the old one.
    scanMediaFile(newFile.getPath());
    scanMediaFile(oldPath);

    items.get(position).setName(newFileName);
    // Only this row is redrawn; the list is not re-sorted after the rename.
    notifyItemChanged(position);

  }

  @Override
  public void onFileProcessed(List<String> filePaths, String newName, FileManagerItem item,
      int position) {
    FileManagerFragment fragment = (FileManagerFragment) this.listener;
    if (fragment.getActivity() != null) {
      // Hands the directory rename result to RenameDirectoryRunnable on the activity's UI thread.
      // The result is dropped if the fragment is detached.
      fragment.getActivity().runOnUiThread(
          new RenameDirectoryRunnable(fragment, newName, item, position, filePaths));
    }
  }

  @Override
  public void onDeleteConfirmed(int position) {
    // Cancels any pending local notification for the file before deleting it, using the same steps
    // as openFile.
    KClass databaseClass = Reflection.getOrCreateKotlinClass(Database.class);

    // Отменить локальное уведомление для этого файла, если оно есть
    Koin koin = GlobalContext.INSTANCE.getOrNull();
    if (koin == null) {
      throw new IllegalStateException("KoinApplication has not been started");
    }
    Database db = (Database) koin.get(databaseClass, null, null);
    String fileName =
        new File(items.get(position).getPath()).getName();
    FileNotificationStore historyDao = db.getHistoryDao();
    FileLocalNotification notification = historyDao.findByFileName(fileName);
    if (notification != null) {
      Intent notificationIntent = new Intent(context,
          LocalNotificationBroadcastReceiver.class);
      PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
          notification.mId,
          notificationIntent,
          PendingIntent.FLAG_UPDATE_CURRENT);
      AlarmManager alarmManager =
          (AlarmManager) context.getSystemService(
              Context.ALARM_SERVICE);
      alarmManager.cancel(pendingIntent);
      historyDao.remove(notification);
    }

    // First delete children if directory
    if (new File(items.get(position).getPath()).isDirectory()) {
      // Repeats deleteRecursively's child loop at the top level, then removes the emptied
      // directory at 640.
      for (File child : new File(items.get(position).getPath()).listFiles()) {
        if (child.isDirectory()) {
          deleteRecursively(child);
        } else {
          scanMediaFile(child.getPath());
          child.delete();
        }
      }
      new File(items.get(position).getPath()).delete();
    } else {
      // A plain file is passed to the media scanner before it is deleted.
      scanMediaFile(items.get(position).getPath());

      File file = new File(items.get(position).getPath());
      file.delete();

      if (file.exists()) {
        try {
          // If the first delete left the file in place, retries on the canonical path, which
          // resolves links and relative parts.
          file.getCanonicalFile().delete();
        } catch (IOException e) {
          e.printStackTrace();
        }

        if (file.exists()) {
          // The last fallback, Context.deleteFile, only targets a file with this name in the app's
          // private files directory.
          this.context.getApplicationContext().deleteFile(file.getName());
        }
      }
    }

    // Signals listeners through App.eventsLiveData. setValue must be called on the main thread.
    App.eventsLiveData.setValue(Unit.INSTANCE);

    // The item is removed even if the file could not be deleted. A full refresh follows so every
    // row's captured position is rebound.
    items.remove(position);
    notifyDataSetChanged();
  }

  /**
   * Receives a filtered media list and the tapped item's index in it. openFile reaches it by
   * casting to FileManagerFragment, not through this interface.
   */
  public interface Listener {
    void openFile(List<FileManagerItem> list, int position);
  }

}
