package app.browser.ui

import com.example.savefromNew.browser.browser.BrowserPresenter

/**
 * Hides the loading indicator, wrapped as a callback for deferred use.
 */
class HideLoadingAction(private val presenter: BrowserPresenter) : Function0<Unit> {
    override fun invoke() {
        presenter.viewState.hideLoading()
    }
}
