/*
 * Opens a create-directory dialog for the file manager fragment last recorded on the categories
 * fragment, and does nothing when none is recorded. The dialog is shown through that fragment's
 * parent FragmentManager. It is then stored on that fragment, which is also set as its listener.
 */
package app.categories;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.filemanager.ui.CreateDirectoryDialog;
import app.filemanager.ui.FileManagerFragment;

import kotlin.jvm.internal.Intrinsics;

public final class CreateDirectoryClickListener implements View.OnClickListener {
    public final CategoriesFragment fragment;

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        FileManagerFragment fileManagerFragment = fragment.lastFileManagerFragment;
        if (fileManagerFragment != null) {
            FragmentManager fragmentManager = fileManagerFragment.getParentFragmentManager();
            Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
            CreateDirectoryDialog createDirectoryDialog = new CreateDirectoryDialog();
            // A non-cancelable dialog does not close on back press or an outside tap.
            createDirectoryDialog.setCancelable(false);
            // The tag lets the FragmentManager find this dialog later by name.
            createDirectoryDialog.show(fragmentManager, "dialog_fragment_tag_create_directory");
            fileManagerFragment.dialog = createDirectoryDialog;
            createDirectoryDialog.listener = fileManagerFragment;
        }
    }

    public CreateDirectoryClickListener(CategoriesFragment categoriesFragment) {
        this.fragment = categoriesFragment;
    }
}
