package app.di

import android.content.Context
import android.content.SharedPreferences
import app.analytics.AnalyticsManager
import com.example.savefromNew.browser.tutorial.TutorialPresenter

/**
 * Takes no caller parameters; every dependency comes from the scope.
 */
object TutorialFactory : (s.b.b.m.a, s.b.b.j.a) -> TutorialPresenter {
    override fun invoke(scope: s.b.b.m.a, params: s.b.b.j.a): TutorialPresenter {
        return TutorialPresenter(
            scope.a(Context::class, null, null) as Context,
            scope.a(SharedPreferences::class, null, null) as SharedPreferences,
            scope.a(AnalyticsManager::class, null, null) as AnalyticsManager
        )
    }
}
