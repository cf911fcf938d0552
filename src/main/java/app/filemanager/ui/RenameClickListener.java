package app.filemanager.ui;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.savefromNew.R;
import com.example.savefromNew.common.model.FileManagerItem;

/**
 * Checks the entered file name, removes the characters a file name may not hold, and passes the
 * result on with the item and position.
 */
public final class RenameClickListener implements View.OnClickListener {
    public final RenameFileDialog owner;

    public RenameClickListener(RenameFileDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        EditText editText = owner.nameInput;
        Editable text;
        String enteredName = (editText == null || (text = editText.getText()) == null) ? null : text.toString();
        // A missing field or empty text only shows a toast and keeps the dialog open.
        if (enteredName == null || enteredName.length() == 0) {
            Toast.makeText(owner.getActivity(), R.string.filename_cannot_be_empty, Toast.LENGTH_SHORT).show();
        } else {
            owner.hideKeyboard();
            if (owner.listener != null) {
                EditText editText2 = owner.nameInput;
                Editable text2 = editText2 == null ? null : editText2.getText();
                RenameFileDialog.RenameFileListener renameFileListener = owner.listener;
                String newName = "";
                // Removes each of the characters ! ' * ? # < > / ~ wherever it stands, so "a/b.mp4"
                // becomes "ab.mp4".
                String cleanedName = text2 != null ? text2.toString().replaceAll("[!'*?#<>/~]", "") : null;
                if (cleanedName != null) {
                    newName = cleanedName;
                }
                FileManagerItem fileManagerItem = owner.fileItem;
                // The name can be empty here if the input held only removed characters.
                renameFileListener.onRenameConfirmed(newName, fileManagerItem, owner.position);
            }
        }
    }
}
