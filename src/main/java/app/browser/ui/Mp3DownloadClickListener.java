/*
 * Sends the fragment's current best download to the listener as an MP3 download and hides the
 * download buttons.
 */
package app.browser.ui;

import android.view.View;

import app.analytics.AnalyticsManager;

import com.example.savefromNew.R;
import com.example.savefromNew.common.db.downloads.DownloadObject;

public final class Mp3DownloadClickListener implements View.OnClickListener {
  public final BrowserFragment browser;

  public Mp3DownloadClickListener(BrowserFragment browser) {
    this.browser = browser;
  }

  @Override public void onClick(View v) {
    final DownloadObject current = browser.currentDownload;

    // With no download picked yet, the tap does nothing: no event is tracked and the buttons stay
    // visible.
    if (current != null) {
      browser.getAnalyticsManager().trackEvent(R.string.event_browser_download_mp3_click);

      // DownloadClickListener sets this flag back to false for a normal download.
      current.isMp3 = true;

      if (browser.listener != null) {
        browser.listener.onDownloadSelected(current);
      }

      browser.hideDownloadButtons();
    }
  }
}
