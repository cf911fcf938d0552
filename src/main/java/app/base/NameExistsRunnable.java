/*
 * Shows a short toast saying the chosen file name already exists. The text comes from the rename
 * dialog's activity resources, and the toast is shown with the list fragment's context.
 */
package app.base;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.savefromNew.R;

import kotlin.jvm.internal.Intrinsics;

public final class NameExistsRunnable implements Runnable {

    public final FileListFragment owner;

    public NameExistsRunnable(FileListFragment fileListFragment) {
        this.owner = fileListFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FileListFragment fileListFragment = this.owner;
        Intrinsics.checkNotNullParameter(fileListFragment, "this$0");
        Fragment renameFileDialogFragment = fileListFragment.renameFileDialogFragment;
        if (renameFileDialogFragment == null) {
            // The dialog field is set late, so running this before it is assigned throws instead
            // of showing the toast.
            Intrinsics.throwUninitializedPropertyAccessException("renameFileDialogFragment");
            throw null;
        }
        // requireActivity throws IllegalStateException when the dialog is not attached to an
        // activity, so this must run while the dialog is shown.
        String message = renameFileDialogFragment.requireActivity().getResources().getString(R.string.such_file_name_already_exists);
        Intrinsics.checkNotNullExpressionValue(message, "renameFileDialogFragment.requireActivity().resources.getString(R.string.such_file_name_already_exists)");
        Toast.makeText(fileListFragment.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
