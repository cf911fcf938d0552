/*
 * Koin parameter supplier: invoking it returns CommonUtilsKt.activityExtras built from the held
 * UpdateProcessActivity.
 */
package app.update.process.di

import app.ads.CommonUtilsKt
import com.example.savefromNew.update.process.UpdateProcessActivity
import org.koin.core.parameter.ParametersHolder

class UpdateProcessActivityProvider(private val activity: UpdateProcessActivity) : () -> ParametersHolder {

    override operator fun invoke(): ParametersHolder = CommonUtilsKt.activityExtras(activity)
}
