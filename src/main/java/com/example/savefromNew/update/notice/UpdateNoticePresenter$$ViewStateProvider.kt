package com.example.savefromNew.update.notice

import app.update.notice.di.UpdateNoticeViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name
open class `UpdateNoticePresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Builds a new UpdateNoticeViewState on every call, so no state is shared between calls.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return UpdateNoticeViewState()
    }
}
