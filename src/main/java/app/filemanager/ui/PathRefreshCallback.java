/*
 * Observes any change and reloads the fragment's current directory through openPath; the changed
 * value itself is ignored.
 */
package app.filemanager.ui;

public final class PathRefreshCallback implements androidx.lifecycle.Observer<Object> {
    public final AllFilesFragment owner;

    public PathRefreshCallback(AllFilesFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object result) {
        owner.openPath(owner.currentDirectory, null);
    }
}
