/*
 * Wraps the scope's SharedPreferences binding in SortingPreferences; as a singleton, one instance
 * is shared by all callers.
 */
package app.di

import android.content.SharedPreferences
import app.notification.SortingPreferences
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal val SortingPreferencesDefinition: Function2<Scope, ParametersHolder, SortingPreferences> = {
    scope, _ -> SortingPreferences(scope.get(SharedPreferences::class, null, null))
}
