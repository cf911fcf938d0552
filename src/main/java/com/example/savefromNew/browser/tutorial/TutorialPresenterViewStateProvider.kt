/*
 * Tells Moxy to create a new TutorialViewState whenever TutorialPresenter's view state is
 * requested.
 */
package com.example.savefromNew.browser.tutorial

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `TutorialPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return app.browser.tutorial.TutorialViewState()
    }
}
