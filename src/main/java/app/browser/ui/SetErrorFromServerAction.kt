package app.browser.ui

import com.example.savefromNew.browser.browser.BrowserPresenter

/**
 * Passes the local server's result signal to the view, wrapped as a callback for deferred use.
 */
class SetErrorFromServerAction(private val presenter: BrowserPresenter) : Function0<Unit> {
    override fun invoke() {
        // Reads the view state when invoked, not when constructed.
        presenter.viewState.setErrorFromServer()
    }
}
