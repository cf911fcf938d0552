package app.di

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import app.analytics.AnalyticsManager
import app.download.DownloadApi
import app.download.LocalWebServer
import com.example.savefromNew.browser.browser.BrowserPresenter
import com.google.gson.Gson
import org.koin.core.error.DefinitionParameterException

/**
 * Combines the caller's Bundle with six scope-resolved dependencies for the browser presenter.
 */
object BrowserFactory : (s.b.b.m.a, s.b.b.j.a) -> BrowserPresenter {
    override fun invoke(scope: s.b.b.m.a, params: s.b.b.j.a): BrowserPresenter {
        // The Context is resolved before the Bundle check, so a missing Bundle still fails after
        // this lookup.
        val context = scope.a(Context::class, null, null) as Context
        // The Bundle must come from the caller's parameters; it cannot come from the scope.
        val bundle = params.a(Bundle::class) as Bundle?
            ?: throw DefinitionParameterException("No value found for type '${s.b.c.a.a(Bundle::class)}'")
        return BrowserPresenter(
            context,
            bundle,
            scope.a(DownloadApi::class, null, null) as DownloadApi,
            scope.a(LocalWebServer::class, null, null) as LocalWebServer,
            scope.a(AnalyticsManager::class, null, null) as AnalyticsManager,
            scope.a(Gson::class, null, null) as Gson,
            scope.a(SharedPreferences::class, null, null) as SharedPreferences
        )
    }
}
