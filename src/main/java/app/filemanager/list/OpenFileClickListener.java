/*
 * On a tap, opens the row at the position fixed at construction through the adapter's openFile,
 * the same method that the open-with menu option uses.
 */
package app.filemanager.list;

import android.view.View;

public final class OpenFileClickListener implements View.OnClickListener {
    public final FileListAdapter owner;
    public final int position;

    public OpenFileClickListener(FileListAdapter fileListAdapter, int position) {
        this.owner = fileListAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.owner.openFile(this.position);
    }
}
