/*
 * Shows a short toast saying a folder of that name already exists, using the fragment's context
 * and resources; the create-folder handler posts it to the UI thread.
 */
package app.filemanager.ui;

import android.widget.Toast;

import com.example.savefromNew.R;

public final class NameExistsToastRunnable implements Runnable {
    public final FileManagerFragment owner;

    public NameExistsToastRunnable(FileManagerFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.getContext(), owner.getResources().getString(R.string.such_directory_name_already_exists), Toast.LENGTH_SHORT).show();
    }
}
