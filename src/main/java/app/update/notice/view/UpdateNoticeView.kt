package app.update.notice.view

import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

/**
 * Every command runs once and is not replayed to a view that reattaches later.
 */
@OneExecution
interface UpdateNoticeView : MvpView {
    fun openStore()
    fun dismiss()
}
