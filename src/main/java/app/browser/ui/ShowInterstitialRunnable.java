/*
 * Shows the fragment's interstitial ad over its activity, skipping it when the fragment has no
 * activity or no ad object is set.
 */
package app.browser.ui;

import androidx.fragment.app.FragmentActivity;

public final class ShowInterstitialRunnable implements Runnable {
  public final BrowserFragment browser;

  public ShowInterstitialRunnable(BrowserFragment browser) {
    this.browser = browser;
  }

  @Override public void run() {
    final FragmentActivity activity = browser.getActivity();

    if (activity != null && browser.interstitialAd != null) {
      browser.interstitialAd.show(activity);
    }
  }
}
