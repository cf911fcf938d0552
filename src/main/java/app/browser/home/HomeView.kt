package app.browser.home

import com.google.android.gms.ads.nativead.NativeAd
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

/**
 * By default each command runs once and is not replayed when the view is recreated.
 */
@OneExecution
interface HomeView : MvpView {
    fun hideKeyboard()
    fun showSettingsDialog()
    fun clearEditText()

    /**
     * Runs once: the child fragment manager restores an open page itself. Replay-on-reattach keeps
     * only the latest call of each AddToEndSingle command below.
     */
    @OneExecution
    fun openBrowser(url: String)

    @AddToEndSingle
    fun hideBookmarks()

    fun showTutorial()

    @AddToEndSingle
    fun hideTutorialButton()

    @AddToEndSingle
    fun showNativeAd(ad: NativeAd)
}
