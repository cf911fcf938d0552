/*
 * Koin parameter supplier: invoking it returns CommonUtilsKt.activityExtras built from the held
 * UpdateNoticeActivity.
 */
package app.update.notice.di

import app.ads.CommonUtilsKt
import com.example.savefromNew.update.notice.UpdateNoticeActivity
import org.koin.core.parameter.ParametersHolder

class UpdateNoticeActivityProvider(private val activity: UpdateNoticeActivity) : () -> ParametersHolder {
    override operator fun invoke(): ParametersHolder = CommonUtilsKt.activityExtras(activity)
}
