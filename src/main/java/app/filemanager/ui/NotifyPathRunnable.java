/*
 * Tells the fragment's listener that a path changed, relative to basePath: with basePath "/sd" and
 * path "/sd/Music" it sends "Music" and null.
 */
package app.filemanager.ui;

public final class NotifyPathRunnable implements Runnable {
    public final FileManagerFragment owner;
    public final String path;
    public final String basePath;

    public NotifyPathRunnable(FileManagerFragment owner, String path, String basePath) {
        this.owner = owner;
        this.path = path;
        this.basePath = basePath;
    }

    @Override
    public final void run() {
        owner.listener.onItemUpdated(path.substring(basePath.length() + 1), null);
    }
}
