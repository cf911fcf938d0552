package app.di

import android.content.Context
import app.analytics.AnalyticsManager

/**
 * Resolves the Context from the container with no qualifier and no parameters, so a Context
 * binding must already be registered.
 */
internal val ContextStoreDefinition: Function2<s.b.b.m.a, s.b.b.j.a, AnalyticsManager> = {
    factory, _ -> AnalyticsManager(factory.a(Context::class, null, null))
}
