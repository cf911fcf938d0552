package app.browser.ui;

/**
 * Hides the download buttons before a reload so stale buttons from the old page do not stay
 * visible.
 */
public final class ReloadRunnable implements Runnable {
  public final BrowserFragment browser;

  public ReloadRunnable(BrowserFragment browser) {
    this.browser = browser;
  }

  @Override public void run() {
    final BrowserFragment browser = this.browser;

    browser.hideDownloadButtons();
  }
}
