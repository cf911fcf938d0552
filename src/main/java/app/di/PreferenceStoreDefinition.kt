package app.di

import android.content.SharedPreferences
import app.notification.SortingPreferences
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Needs a SharedPreferences binding, which AppModulesDefinition registers as a singleton.
 */
internal val PreferenceStoreDefinition: Function2<Scope, ParametersHolder, SortingPreferences> = {
    factory, _ -> SortingPreferences(factory.get(SharedPreferences::class, null, null))
}
