/*
 * Reloads the page on a tap by passing the fragment's currentUrl back to BrowserFragment.loadPage.
 */
package app.browser.ui;

import android.view.View;

public final class LoadPageClickListener implements View.OnClickListener {
  public final BrowserFragment browser;

  public LoadPageClickListener(BrowserFragment browser) {
    this.browser = browser;
  }

  @Override public void onClick(View v) {
    browser.loadPage(browser.currentUrl);
  }
}
