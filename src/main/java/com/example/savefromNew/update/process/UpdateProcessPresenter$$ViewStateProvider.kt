package com.example.savefromNew.update.process

import app.update.process.di.UpdateProcessViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name
open class `UpdateProcessPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return UpdateProcessViewState()
    }
}
