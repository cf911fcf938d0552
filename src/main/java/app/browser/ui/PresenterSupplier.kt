package app.browser.ui

import app.ads.fragmentArguments

/**
 * Supplies the fragment arguments as an untyped value to whoever builds the presenter.
 */
class PresenterSupplier(private val fragment: BrowserFragment) : Function0<Any> {
    override fun invoke(): Any {
        return fragment.fragmentArguments()
    }

}
