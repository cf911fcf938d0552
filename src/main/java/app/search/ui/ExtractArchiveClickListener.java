/*
 * On tap, extracts the archive at the stored list position into the folder that holds it. It then
 * asks the adapter's listener to open that folder, passing the value returned by extractZip as the
 * second argument. IOException is only printed, and in that case no folder is opened.
 */
package app.search.ui;

import android.os.Environment;
import android.view.View;

import app.notification.DirectoryMap;
import app.notification.FileBrowser;

import java.io.File;
import java.io.IOException;

public final class ExtractArchiveClickListener implements View.OnClickListener {
    public final FileListAdapter adapter;
    public final int position;

    public ExtractArchiveClickListener(FileListAdapter fileListAdapter, int position) {
        this.adapter = fileListAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        FileListAdapter fileListAdapter = this.adapter;
        int position = this.position;
        String storagePrefix;
        // The position must still index the adapter's list.
        File file = new File(fileListAdapter.items.get(position).getPath());
        // The prefix is the external storage root plus a separator; for example
        // "/storage/emulated/0" becomes "/storage/emulated/0/".
        storagePrefix = new StringBuilder("").append(Environment.getExternalStorageDirectory()).append(File.separator).toString();
        // Removing the prefix leaves "Download" only for files directly in the top-level Download
        // folder. Both branches extract into the file's parent directory, one through
        // getParentFile and one through a File built from the parent path.
        if (file.getParent().replace(storagePrefix, "").equals("Download")) {
            try {
                fileListAdapter.listener.openFolder(file.getParent(), new FileBrowser().extractZip(file, file.getParentFile(), fileListAdapter.context));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                fileListAdapter.listener.openFolder(file.getParent(), new FileBrowser().extractZip(file, new File(file.getParent()), fileListAdapter.context));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        new DirectoryMap(fileListAdapter.context);
    }
}
