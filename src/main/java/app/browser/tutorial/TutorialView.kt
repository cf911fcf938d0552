/*
 * Commands the tutorial presenter sends to its view; AddToEndSingle commands keep their latest
 * call for replay on reattach, and OneExecution commands run once.
 */
package app.browser.tutorial

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface TutorialView : MvpView {

    @AddToEndSingle
    fun setDownloadButtonsVisible(visible: Boolean)

    @OneExecution
    fun exit()

    @AddToEndSingle
    fun setUrl(url: String)

    @AddToEndSingle
    fun showSecondTooltip()

    @OneExecution
    fun showBadge()
}
