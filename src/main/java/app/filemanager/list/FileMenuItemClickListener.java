/*
 * Handles a choice from a file row's popup menu by first sending one analytics event with the
 * option name, the file's extension and a fixed storage place, then running the matching action.
 * Copy and move put the list into a selection mode by notifying the host fragment's action
 * listener, storing a flag through the preferences editor, making the adapter read-only and
 * redrawing it. Delete and rename open dialogs bound to the adapter. Open-with and share hand the
 * row to adapter helpers or to a system chooser.
 */
package app.filemanager.list;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.core.content.FileProvider;

import app.analytics.AnalyticsManager;
import app.filemanager.ui.DeleteConfirmDialog;
import app.filemanager.ui.FileManagerFragment;
import app.filemanager.ui.RenameFileDialog;
import app.util.files.FileUtils;

import com.example.savefromNew.R;
import com.example.savefromNew.common.model.FileManagerItem;

import java.io.File;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * One instance is built per popup and fixes the adapter, the row's item and its position at that
 * moment; because the position is not refreshed, every action checks it against the current list
 * size before running.
 */
public final class FileMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final FileListAdapter owner;
    public final FileManagerItem item;
    public final int position;
    /**
     * Editor that stores the copy/move mode flag; each write is applied with apply() straight
     * away.
     */
    public final SharedPreferences.Editor editor;

    public FileMenuItemClickListener(FileListAdapter fileListAdapter, FileManagerItem fileManagerItem, int position, SharedPreferences.Editor editor) {
        this.owner = fileListAdapter;
        this.item = fileManagerItem;
        this.position = position;
        this.editor = editor;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        Object menuOption;
        FileListAdapter fileListAdapter = this.owner;
        FileManagerItem fileManagerItem = this.item;
        AnalyticsManager analyticsManager = fileListAdapter.analyticsManager;
        int itemId = menuItem.getItemId();
        String extension = fileManagerItem.getExtension();
        // A null analytics manager or extension throws NullPointerException here, before any event
        // is sent or action is taken.
        Intrinsics.checkNotNullParameter(analyticsManager, "analyticsManager");
        Intrinsics.checkNotNullParameter(extension, "extension");
        // Maps the menu id to the name sent as menu_option; for example, action_move_to becomes
        // "move".
        switch (itemId) {
            case R.id.action_copy_to:
                menuOption = "copy";
                break;
            case R.id.action_delete:
                menuOption = "delete";
                break;
            case R.id.action_move_to:
                menuOption = "move";
                break;
            case R.id.action_open_with:
                menuOption = "open_with";
                break;
            case R.id.action_rename:
                menuOption = "rename";
                break;
            case R.id.action_share:
                menuOption = "share";
                break;
            default:
                menuOption = new IllegalArgumentException();
                break;
        }
        // The event is sent before the bounds checks below, so it is recorded even when the action
        // itself is skipped.
        analyticsManager.trackEvent(R.string.event_storage_file_menu, MapsKt.mapOf(new Pair("storage_place", "files"), new Pair("file_format", extension), new Pair("menu_option", menuOption)));
        switch (menuItem.getItemId()) {
            case R.id.action_copy_to:
                // Each action is skipped when the list is empty or the position is larger than the
                // list size; those that read the row at the position also when it equals the size.
                // The menu still counts as handled and returns true.
                if (!fileListAdapter.items.isEmpty() && fileListAdapter.items.size() >= position) {
                    // The adapter's listener is cast to FileManagerFragment; a listener of any
                    // other type makes this throw ClassCastException.
                    FileManagerFragment fileManagerFragment = (FileManagerFragment) fileListAdapter.listener;
                    FileManagerFragment.FileActionListener fileActionListener = fileManagerFragment.listener;
                    if (fileActionListener != null) {
                        // Passing true marks a copy; the move branch makes the same call with
                        // false and otherwise runs identical steps.
                        fileActionListener.onItemsSelected(true, fileManagerItem, fileManagerFragment);
                    }
                    // Together these three steps store the mode flag, stop row edits and redraw
                    // every row, and the line after them tells the fragment to hide its menu.
                    editor.putBoolean("shared_prefs_current_mode_copy_move", true).apply();
                    fileListAdapter.readOnly = true;
                    fileListAdapter.notifyDataSetChanged();
                    ((FileManagerFragment) fileListAdapter.listener).hideMenu = true;
                }
                return true;
            case R.id.action_delete:
                if (!fileListAdapter.items.isEmpty() && fileListAdapter.items.size() > position) {
                    // The dialog receives the adapter and the position, so nothing is removed
                    // here; the deletion depends on the dialog being confirmed.
                    new DeleteConfirmDialog(fileListAdapter, position, fileManagerItem.getName()).show(fileListAdapter.fragmentManager, "dialog_fragment_tag_confirm_delete");
                }
                return true;
            case R.id.action_move_to:
                if (!fileListAdapter.items.isEmpty() && fileListAdapter.items.size() >= position) {
                    FileManagerFragment fileManagerFragment = (FileManagerFragment) fileListAdapter.listener;
                    FileManagerFragment.FileActionListener fileActionListener = fileManagerFragment.listener;
                    if (fileActionListener != null) {
                        fileActionListener.onItemsSelected(false, fileManagerItem, fileManagerFragment);
                    }
                    editor.putBoolean("shared_prefs_current_mode_copy_move", true).apply();
                    fileListAdapter.readOnly = true;
                    fileListAdapter.notifyDataSetChanged();
                    ((FileManagerFragment) fileListAdapter.listener).hideMenu = true;
                }
                return true;
            case R.id.action_open_with:
                if (!fileListAdapter.items.isEmpty() && fileListAdapter.items.size() > position) {
                    // Uses the same adapter method that a plain tap on a file row calls.
                    fileListAdapter.openFile(position);
                }
                return true;
            case R.id.action_rename:
                if (!fileListAdapter.items.isEmpty() && fileListAdapter.items.size() > position) {
                    RenameFileDialog renameDialog = RenameFileDialog.newInstance(fileManagerItem.getName(), fileListAdapter.fragmentManager, fileManagerItem, position);
                    // The dialog is kept on the adapter and given the adapter as its listener;
                    // FileNameExistsRunnable later reaches the activity through this stored
                    // dialog.
                    fileListAdapter.dialog = renameDialog;
                    renameDialog.listener = fileListAdapter;
                }
                return true;
            case R.id.action_share:
                if (!fileListAdapter.items.isEmpty() && fileListAdapter.items.size() > position) {
                    String itemMimeType = FileUtils.getItemMimeType(fileListAdapter.items.get(position));
                    // The pdf extension is tested first, so a pdf takes code 4 whatever its mime
                    // type; otherwise the video, audio and image mime types pick codes 1, 2 and 3.
                    if (fileManagerItem.getExtension().equals("pdf")) {
                        fileListAdapter.showShareDialog(4, position);
                    } else if (itemMimeType.equals("video/*")) {
                        fileListAdapter.showShareDialog(1, position);
                    } else if (itemMimeType.equals("audio/*")) {
                        fileListAdapter.showShareDialog(2, position);
                    } else if (FileUtils.getItemMimeType(fileListAdapter.items.get(position)).equals("image/*")) {
                        fileListAdapter.showShareDialog(3, position);
                    } else {
                        // Any other type is shared directly: FileProvider turns the path into a
                        // content URI, and an ACTION_SEND intent carries it as the data, the
                        // stream extra and the subject extra.
                        File file = new File(fileManagerItem.getPath());
                        Intent intent = new Intent(Intent.ACTION_SEND, FileProvider.getUriForFile(fileListAdapter.context, "com.example.savefromNew.provider", file));
                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(fileListAdapter.context, "com.example.savefromNew.provider", file));
                        intent.putExtra(Intent.EXTRA_SUBJECT, FileProvider.getUriForFile(fileListAdapter.context, "com.example.savefromNew.provider", file));
                        // Grant read access to the shared content URI
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setType(FileUtils.getMimeType(fileListAdapter.context, Uri.fromFile(file)));
                        Context context = fileListAdapter.context;
                        // Wraps the intent in a chooser titled with the share string so the user
                        // picks the app that receives the file.
                        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share)));
                    }
                }
                return true;
            default:
                // Any other id is reported as not handled.
                return false;
        }
    }
}
