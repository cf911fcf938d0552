/*
 * Tells Moxy to back HomePresenter with a new HomeViewState each time a view state is requested.
 */
package com.example.savefromNew.browser.home

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `HomePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return app.browser.home.HomeViewState()
    }
}
