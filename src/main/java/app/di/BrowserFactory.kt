/*
 * Koin definition that builds a BrowserPresenter. The Context and the app-wide services come from
 * the scope, while the Bundle must arrive as a call-time parameter.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import app.analytics.AnalyticsManager
import app.download.SavefromApi
import app.download.LocalWebServer
import com.example.savefromNew.browser.browser.BrowserPresenter
import com.google.gson.Gson
import org.koin.core.error.DefinitionParameterException
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import org.koin.ext.getFullName

object BrowserFactory : (Scope, ParametersHolder) -> BrowserPresenter {
    override fun invoke(scope: Scope, params: ParametersHolder): BrowserPresenter {
        val context = scope.get(Context::class, null, null) as Context
        // A missing Bundle parameter fails with DefinitionParameterException instead of reaching
        // the presenter as null.
        val bundle = params.getOrNull(Bundle::class) as Bundle?
            ?: throw DefinitionParameterException("No value found for type '${Bundle::class.getFullName()}'")
        // Arguments are resolved in constructor order; if the scope cannot provide any one of
        // them, scope.get throws and no presenter is returned.
        return BrowserPresenter(
            context,
            bundle,
            scope.get(SavefromApi::class, null, null) as SavefromApi,
            scope.get(LocalWebServer::class, null, null) as LocalWebServer,
            scope.get(AnalyticsManager::class, null, null) as AnalyticsManager,
            scope.get(Gson::class, null, null) as Gson,
            scope.get(SharedPreferences::class, null, null) as SharedPreferences
        )
    }
}
