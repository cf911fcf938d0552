/*
 * Clears the fragment's interstitial ad as soon as it shows and starts loading the next one, so
 * each loaded ad is shown once.
 */
package app.browser.ui

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class AdCallback(private val fragment: BrowserFragment) : FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() {
        fragment.interstitialAd = null
        fragment.loadInterstitialAd()
    }
    override fun onAdDismissedFullScreenContent() {}
    override fun onAdFailedToShowFullScreenContent(e: AdError) {}
}
