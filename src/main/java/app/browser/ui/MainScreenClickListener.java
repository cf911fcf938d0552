/*
 * Leaves the browser for the previous screen by popping the parent fragment manager's back stack,
 * then records a main-screen click analytics event.
 */
package app.browser.ui;

import android.view.View;

import app.analytics.AnalyticsManager;

import com.example.savefromNew.R;

public final class MainScreenClickListener implements View.OnClickListener {
  public final BrowserFragment browser;

  public MainScreenClickListener(BrowserFragment browser) {
    this.browser = browser;
  }

  @Override public void onClick(View v) {
    browser.getParentFragmentManager().popBackStack();
    browser.getAnalyticsManager().trackEvent(R.string.event_browser_main_screen_click);
  }
}
