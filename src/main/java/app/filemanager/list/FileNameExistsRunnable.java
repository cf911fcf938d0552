/*
 * Shows a short toast saying the chosen file name already exists; the text comes from the activity
 * of the adapter's stored dialog, so that dialog must be set and attached.
 */
package app.filemanager.list;

import android.widget.Toast;

import com.example.savefromNew.R;

public final class FileNameExistsRunnable implements Runnable {
    public final FileListAdapter owner;

    public FileNameExistsRunnable(FileListAdapter fileListAdapter) {
        this.owner = fileListAdapter;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.context, owner.dialog.getActivity().getResources().getString(R.string.such_file_name_already_exists), Toast.LENGTH_SHORT).show();
    }
}
