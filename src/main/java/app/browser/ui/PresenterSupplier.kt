package app.browser.ui

import app.ads.CommonUtilsKt
import org.koin.core.parameter.ParametersHolder

/**
 * Supplies the fragment arguments as the parameters of the presenter's definition.
 */
class PresenterSupplier(private val fragment: BrowserFragment) : Function0<ParametersHolder> {
    override fun invoke(): ParametersHolder {
        return CommonUtilsKt.fragmentArguments(fragment)
    }

}
