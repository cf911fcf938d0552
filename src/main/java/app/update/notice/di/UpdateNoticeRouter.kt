/*
 * Moxy view commands for starting an update and handling permission, each run once.
 */
package app.update.notice.di

import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

@OneExecution
interface UpdateNoticeRouter : MvpView {
    fun startUpdate(url: String)
    fun requestPermission()
    fun checkPermission()
}
