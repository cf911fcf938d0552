package com.example.savefromNew.splash

import app.update.notice.view.SplashViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name.
class `SplashPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call returns a fresh SplashViewState, so queued view commands are never shared.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return SplashViewState()
    }
}
