/*
 * Looks up the AnalyticsManager and Database singletons from Koin, using the ComponentCallbacks
 * receiver's Koin instance with no qualifier or parameters.
 */
package app.ads

import android.content.ComponentCallbacks
import app.analytics.AnalyticsManager
import com.example.savefromNew.common.db.Database
import org.koin.android.ext.android.getKoin

fun provideAnalyticsManager(componentsCallbacks: ComponentCallbacks): AnalyticsManager {
    return componentsCallbacks.getKoin().get(AnalyticsManager::class, null, null)
}

fun provideDatabase(componentsCallbacks: ComponentCallbacks): Database {
    return componentsCallbacks.getKoin().get(Database::class, null, null)
}
