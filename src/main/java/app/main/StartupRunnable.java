/*
 * Opens a FileBrowser on the activity. While badgesCleared is false it opens at the saved current
 * path; otherwise it resets the flag, opens at DownloadHelper and clears the selection.
 */
package app.main;

import app.notification.FileBrowser;

import com.example.savefromNew.main.MainActivity;

public final class StartupRunnable implements Runnable {
    public final MainActivity activity;

    public StartupRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.badgesCleared) {
            String currentPath = activity.prefs.getString("shared_prefs_current_path", "");
            new FileBrowser(currentPath, activity, false, false, false, null);
        } else if (activity.badgesCleared) {
            // The flag is reset first, so the next run takes the saved-path branch.
            activity.badgesCleared = false;
            new FileBrowser("DownloadHelper", activity, true, false, true, null);
            activity.onSelectionCleared();
        }
    }
}
