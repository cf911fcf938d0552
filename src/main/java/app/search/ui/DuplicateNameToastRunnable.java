/*
 * Shows a short toast, through the file list adapter's context, saying that a file with that name
 * already exists. As a Runnable it can be handed to a handler or thread to run later.
 */
package app.search.ui;

import android.content.Context;
import android.widget.Toast;

import com.example.savefromNew.R;

public final class DuplicateNameToastRunnable implements Runnable {
    public final FileListAdapter adapter;

    public DuplicateNameToastRunnable(FileListAdapter fileListAdapter) {
        this.adapter = fileListAdapter;
    }

    @Override
    public final void run() {
        String message = this.adapter.context.getString(R.string.such_file_name_already_exists);
        Context context = this.adapter.context;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
