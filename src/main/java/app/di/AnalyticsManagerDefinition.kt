/*
 * Koin definition that builds AnalyticsManager from the scope's Context binding and ignores any
 * parameters.
 */
package app.di

import android.content.Context
import app.analytics.AnalyticsManager
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal val AnalyticsManagerDefinition: Function2<Scope, ParametersHolder, AnalyticsManager> = {
    scope, _ -> AnalyticsManager(scope.get(Context::class, null, null))
}
