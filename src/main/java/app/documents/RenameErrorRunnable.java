/*
 * Runnable that shows a short toast saying a file with the chosen name already exists, displayed
 * with the fragment's context.
 */
package app.documents;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.savefromNew.R;

/** Runnable to show error message when such file name already exists. */
public final class RenameErrorRunnable implements Runnable {
    public final BaseFileListFragment fragment;

    @Override
    public final void run() {
        Fragment renameFileDialogFragment = fragment.renameFileDialogFragment;
        // The message text comes from the rename dialog's activity, so that dialog fragment must
        // be set and attached when this runs.
        String message = renameFileDialogFragment.requireActivity().getResources()
                .getString(R.string.such_file_name_already_exists);
        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public RenameErrorRunnable(BaseFileListFragment fragment) {
        this.fragment = fragment;
    }
}
