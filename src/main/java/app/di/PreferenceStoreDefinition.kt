package app.di

import android.content.SharedPreferences
import app.notification.SortingPreferences

/**
 * Needs a SharedPreferences binding, which AppModulesDefinition registers as a singleton.
 */
internal val PreferenceStoreDefinition: Function2<s.b.b.m.a, s.b.b.j.a, SortingPreferences> = {
    factory, _ -> SortingPreferences(factory.a(SharedPreferences::class, null, null))
}
