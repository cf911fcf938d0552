package app.update.notice.di

import app.ads.activityExtras
import com.example.savefromNew.update.notice.UpdateNoticeActivity

/**
 * Hands the extras of the given activity to whoever invokes it.
 */
class UpdateNoticeActivityProvider(private val activity: UpdateNoticeActivity) : () -> Any? {
    override operator fun invoke(): Any = activity.activityExtras()
}
