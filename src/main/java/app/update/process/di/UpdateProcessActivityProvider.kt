package app.update.process.di

import app.ads.activityExtras
import com.example.savefromNew.update.process.UpdateProcessActivity

/**
 * Hands the extras of the given activity to whoever invokes it.
 */
class UpdateProcessActivityProvider(private val activity: UpdateProcessActivity) : () -> Any? {

    override operator fun invoke(): Any = activity.activityExtras()
}
