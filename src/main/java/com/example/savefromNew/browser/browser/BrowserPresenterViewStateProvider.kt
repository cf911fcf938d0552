package com.example.savefromNew.browser.browser

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies the view state Moxy uses to replay commands to BrowserView.
 */
open class `BrowserPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        // Each call builds a new view state, so calls share no command history.
        return app.browser.ui.BrowserViewState()
    }
}
