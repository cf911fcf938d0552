/*
 * Handles a tap on the browser's main download button. It first switches off the tutorial
 * preference, hiding the parent HomeFragment's tutorial button if that fragment is attached. Then,
 * only while the buttons are shown, it hides them and hands off the picked downloads: the first
 * entry of downloadList goes to the listener and the rest each run through a DownloadSizeTask;
 * with an empty list, currentDownload alone goes to the listener.
 */
package app.browser.ui;

import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.browser.home.HomeFragment;
import app.download.DownloadSizeTask;

import com.example.savefromNew.common.db.downloads.DownloadObject;

public final class DownloadClickListener implements View.OnClickListener {
  public final BrowserFragment browser;

  public DownloadClickListener(BrowserFragment browser) {
    this.browser = browser;
  }

  @Override public void onClick(View v) {
    final SharedPreferences prefs = browser.getPreferences();

    // The default of true makes a missing preference count as visible, so the first tap runs this
    // block and writes false.
    if (prefs.getBoolean("pref_tutorial_visible", true)) {
      final Fragment parent = browser.getParentFragment();
      final HomeFragment home = parent instanceof HomeFragment ? (HomeFragment) parent : null;

      if (home != null && home.isAdded()) {
        home.hideTutorialButton();
      }

      prefs.edit()
          .putBoolean("pref_tutorial_visible", false)
          .apply();
    }

    if (browser.downloadButtonsShown) {
      browser.hideDownloadButtons();

      // ShowDownloadButtonsRunnable fills downloadList only when a page offered several groups; a
      // single group leaves it empty and sets currentDownload instead.
      if (!browser.downloadList.isEmpty()) {
        final DownloadObject object = browser.downloadList.get(0);

        if (object != null) {
          BrowserFragment.trackVideoDownload(object, browser, browser.currentUrl);

          if (browser.listener != null) {
            browser.listener.onDownloadSelected(object);
          }

          // Removing the first pick before the loop stops it from being queued twice; a null first
          // entry stays in place and the loop skips it.
          browser.downloadList.remove(0);
        }

        for (final DownloadObject element : browser.downloadList) {
          if (element == null) continue;

          new DownloadSizeTask(element, new QueueDownloadHandler(browser))
              .execute();
        }

        browser.downloadList.clear();
      } else {
        final DownloadObject current = browser.currentDownload;

        if (current != null) {
          BrowserFragment.trackVideoDownload(current, browser, browser.currentUrl);

          if (browser.listener != null) {
            browser.listener.onDownloadSelected(current);
          }

          // Clears the MP3 flag that Mp3DownloadClickListener may have set on this same object.
          current.isMp3 = false;
        }
      }
    }
  }
}
