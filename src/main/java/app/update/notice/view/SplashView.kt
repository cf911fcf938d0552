/*
 * Moxy view commands to open the main screen or exit, each run once.
 */
package app.update.notice.view

import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

@OneExecution
interface SplashView : MvpView {
    fun startMain()
    fun exit()
}
