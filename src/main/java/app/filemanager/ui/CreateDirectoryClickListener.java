/*
 * Validates the create-folder dialog's text and creates the folder, then refreshes the listing. An
 * empty name only shows a toast and leaves the dialog open. Otherwise the keyboard is hidden and,
 * if the dialog has a listener, the name is checked against the folders the fragment currently
 * lists. A free name creates the folder under the storage root and current path, notifies the
 * fragment's listener and closes the fragment's dialog; a taken name shows a toast on the UI
 * thread.
 */
package app.filemanager.ui;

import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.savefromNew.R;
import com.example.savefromNew.common.model.FileManagerItem;

import java.io.File;
import java.util.Iterator;

import app.notification.DirectoryMap;

public final class CreateDirectoryClickListener implements View.OnClickListener {
    public final CreateDirectoryDialog owner;

    public CreateDirectoryClickListener(CreateDirectoryDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        EditText editText = owner.etDirectoryName;
        CharSequence text = editText.getText();
        if (text.length() == 0) {
            Toast.makeText(owner.getActivity(), R.string.directory_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
        } else {
            owner.hideKeyboard();
            CreateDirectoryDialog.CreateDirectoryListener createDirectoryListener = owner.listener;
            if (createDirectoryListener != null) {
                String directoryName = editText.getText().toString();
                // The dialog's listener must be a FileManagerFragment; any other implementation
                // fails here with ClassCastException.
                FileManagerFragment fileManagerFragment = (FileManagerFragment) createDirectoryListener;
                Iterator<FileManagerItem> it = fileManagerFragment.items.iterator();
                boolean isUnique;
                // The name is free unless a folder with the same name already exists
                while (true) {
                    if (!it.hasNext()) {
                        isUnique = true;
                        break;
                    }
                    FileManagerItem next = it.next();
                    // Matching is exact and case-sensitive, and a file with the same name does not
                    // block a folder.
                    if (next.getExtension().equals("folder") && next.getName().equals(directoryName)) {
                        isUnique = false;
                        break;
                    }
                }
                if (isUnique) {
                    // currentPath is relative to the storage root; mkdir makes only the last
                    // level, so that parent must already exist.
                    File file = new File(Environment.getExternalStorageDirectory() + "/" + fileManagerFragment.currentPath + "/" + directoryName);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    if (fileManagerFragment.listener != null) {
                        FileManagerFragment.FileActionListener fileActionListener = fileManagerFragment.listener;
                        String parentPath = fileManagerFragment.currentParentPath;
                        StringBuilder builder = new StringBuilder("");
                        builder.append(Environment.getExternalStorageDirectory());
                        // currentParentPath must start with the storage root plus a separator:
                        // with root "/sd" and "/sd/Movies" the listener gets "Movies".
                        fileActionListener.onItemUpdated(parentPath.substring(builder.toString().length() + 1), null);
                    }
                    new DirectoryMap(fileManagerFragment.getActivity());
                    fileManagerFragment.dialog.dismiss();
                    return;
                }
                Fragment fragment = fileManagerFragment.dialog;
                if (fragment == null || fragment.getActivity() == null) {
                    return;
                }
                // No dismiss on this path, so the dialog stays open and the name can be changed.
                fileManagerFragment.dialog.getActivity().runOnUiThread(new NameExistsToastRunnable(fileManagerFragment));
            }
        }
    }
}
