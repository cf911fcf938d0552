/*
 * Koin definition building a TutorialPresenter entirely from the scope's Context,
 * SharedPreferences and AnalyticsManager. Unlike the other presenter factories here, it reads no
 * parameters, so callers need not pass a Bundle.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import app.analytics.AnalyticsManager
import com.example.savefromNew.browser.tutorial.TutorialPresenter
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object TutorialFactory : (Scope, ParametersHolder) -> TutorialPresenter {
    override fun invoke(scope: Scope, params: ParametersHolder): TutorialPresenter {
        return TutorialPresenter(
            scope.get(Context::class, null, null) as Context,
            scope.get(SharedPreferences::class, null, null) as SharedPreferences,
            scope.get(AnalyticsManager::class, null, null) as AnalyticsManager
        )
    }
}
