package app.search.ui;

import android.os.Environment;
import android.view.View;

import app.notification.DirectoryMap;
import app.notification.FileBrowser;

import java.io.File;
import java.io.IOException;

/**
 * Extracts the tapped archive into its own folder and passes the result to the listener.
 */
public final class SaveFileClickListener implements View.OnClickListener {
    public final FileListAdapter adapter;
    public final int position;

    public SaveFileClickListener(FileListAdapter fileListAdapter, int i) {
        this.adapter = fileListAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        FileListAdapter fileListAdapter = this.adapter;
        int i = this.position;
        String str;
        File file = new File(fileListAdapter.items.get(i).getPath());
        str = new StringBuilder("").append(Environment.getExternalStorageDirectory()).append(File.separator).toString();
        // Both branches extract into the same parent directory; only the comparison against
        // "Download" directly under external storage differs.
        if (file.getParent().replace(str, "").equals("Download")) {
            try {
                fileListAdapter.listener.renameItem(file.getParent(), new FileBrowser().extractZip(file, file.getParentFile(), fileListAdapter.context));
            } catch (IOException e) {
                // Extraction errors are only logged, so the listener is not called.
                e.printStackTrace();
            }
        } else {
            try {
                fileListAdapter.listener.renameItem(file.getParent(), new FileBrowser().extractZip(file, new File(file.getParent()), fileListAdapter.context));
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        new DirectoryMap(fileListAdapter.context);
    }
}
