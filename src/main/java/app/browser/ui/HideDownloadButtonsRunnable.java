package app.browser.ui;

/**
 * Hides the download buttons on the UI thread so stale buttons from the old page do not stay
 * visible.
 */
public final class HideDownloadButtonsRunnable implements Runnable {
  public final BrowserFragment browser;

  /**
   * Keeps the fragment referenced until the runnable is run or dropped.
   */
  public HideDownloadButtonsRunnable(BrowserFragment browser) {
    this.browser = browser;
  }

  @Override public void run() {
    browser.hideDownloadButtons();
  }
}
