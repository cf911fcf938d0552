/*
 * Carries out a popup menu choice for the search result at the stored position: it can show a
 * delete confirmation, open the containing folder, open the item, show a rename dialog or share
 * the file. Each action does nothing when the adapter's list is empty, but otherwise assumes the
 * position is still a valid index. Every path returns true, so the click counts as handled even
 * for ids not listed here.
 */
package app.search.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.core.content.FileProvider;

import app.filemanager.ui.DeleteConfirmDialog;
import app.filemanager.ui.RenameFileDialog;
import app.util.files.FileUtils;

import com.example.savefromNew.R;

import java.io.File;

public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final FileListAdapter adapter;
    public final int position;

    public MenuItemClickListener(FileListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        FileListAdapter fileListAdapter = this.adapter;
        switch (menuItem.getItemId()) {
            case R.id.action_delete:
                // Only emptiness is checked, so a stale position in a shorter, non-empty list can
                // still throw IndexOutOfBoundsException.
                if (fileListAdapter.items.isEmpty()) {
                    break;
                } else {
                    // The dialog is shown under a fixed tag in the adapter's fragment manager, and
                    // it receives the adapter, the position and the item name.
                    new DeleteConfirmDialog(fileListAdapter, this.position, fileListAdapter.items.get(this.position).getName()).show(fileListAdapter.fragmentManager, "dialog_fragment_tag_confirm_delete");
                    break;
                }
            case R.id.action_go_to_folder:
                if (fileListAdapter.items.isEmpty()) {
                    break;
                } else {
                    File file = new File(fileListAdapter.items.get(this.position).getPath());
                    // Opens the parent directory and passes the file name along, the same as
                    // OpenFolderClickListener does.
                    fileListAdapter.listener.openFolder(file.getParent(), file.getName());
                    break;
                }
            case R.id.action_open_with:
                if (fileListAdapter.items.isEmpty()) {
                    break;
                } else {
                    fileListAdapter.openItem(this.position);
                    break;
                }
            case R.id.action_rename:
                if (fileListAdapter.items.isEmpty()) {
                    break;
                } else {
                    // The new dialog is stored on the adapter, and the adapter becomes its
                    // listener, so rename results go back to the adapter.
                    fileListAdapter.dialog = RenameFileDialog.newInstance(fileListAdapter.items.get(this.position).getName(), fileListAdapter.fragmentManager, fileListAdapter.items.get(this.position), this.position);
                    fileListAdapter.dialog.listener = fileListAdapter;
                    break;
                }
            case R.id.action_share:
                if (fileListAdapter.items.isEmpty()) {
                    break;
                } else {
                    String itemMimeType = FileUtils.getItemMimeType(fileListAdapter.items.get(this.position));
                    // FileUtils yields "application/pdf" for PDFs, so that exact string is matched
                    // here.
                    switch (itemMimeType) {
                        // Media types map to share dialog codes: video is 1, audio 2, image 3 and
                        // PDF 4. Any other type uses the system chooser below.
                        case "audio/*":
                            fileListAdapter.showShareDialog(2, this.position);
                            break;
                        case "application/pdf":
                            fileListAdapter.showShareDialog(4, this.position);
                            break;
                        case "video/*":
                            fileListAdapter.showShareDialog(1, this.position);
                            break;
                        case "image/*":
                            fileListAdapter.showShareDialog(3, this.position);
                            break;
                        default:
                            // Builds an ACTION_SEND intent with the content URI as the stream, a
                            // read grant, and a type found from the file URI. It wraps the intent
                            // in a chooser titled with the share string.
                            File file = new File(fileListAdapter.items.get(this.position).getPath());
                            Intent intent = new Intent(Intent.ACTION_SEND, FileProvider.getUriForFile(fileListAdapter.context, "com.example.savefromNew.provider", file));
                            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(fileListAdapter.context, "com.example.savefromNew.provider", file));
                            intent.putExtra(Intent.EXTRA_SUBJECT, FileProvider.getUriForFile(fileListAdapter.context, "com.example.savefromNew.provider", file));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setType(FileUtils.getMimeType(fileListAdapter.context, Uri.fromFile(file)));
                            fileListAdapter.context.startActivity(Intent.createChooser(intent, fileListAdapter.context.getResources().getString(R.string.share)));
                            break;
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
