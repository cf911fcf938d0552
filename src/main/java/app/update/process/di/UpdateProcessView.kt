package app.update.process.di

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface UpdateProcessView : MvpView {

    @OneExecution
    fun installApp(apkPath: String)

    /**
     * Only the latest progress value is kept and replayed when the view reattaches.
     */
    @AddToEndSingle
    fun updateProgress(percentage: Int)

    /**
     * Runs once, so a reattached view does not exit again.
     */
    @OneExecution
    fun exit()
}
