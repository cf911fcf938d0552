package app.di

import android.content.SharedPreferences
import app.analytics.AnalyticsManager
import app.download.DownloadApi
import app.download.LocalWebServer
import app.notification.SortingPreferences
import com.example.savefromNew.browser.browser.BrowserPresenter
import com.example.savefromNew.browser.home.HomePresenter
import com.example.savefromNew.browser.tutorial.TutorialPresenter
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.splash.SplashPresenter
import com.example.savefromNew.update.notice.UpdateNoticePresenter
import com.example.savefromNew.update.process.UpdateProcessPresenter
import com.google.gson.Gson

// Registers the singletons, then the presenter factories, in the root scope.
internal val AppModulesDefinition: Function1<s.b.b.i.a, Unit> = { module ->
    val singleKind = s.b.b.f.c_2.Singleton
    val rootQualifier = s.b.b.l.b.b

    val preferencesBean = s.b.b.f.a(rootQualifier, SharedPreferences::class, null, SharedPreferencesFactory, singleKind, emptyList())
    val preferencesInstance = s.b.b.g.d(preferencesBean)
    module.a(k.a.k.a.A(preferencesBean.b_3, null, rootQualifier), preferencesInstance, false)
    if (module.a_4) {
        // Only singleton definitions are added to module.b, and only when module.a_4 is set. The
        // factory definitions below never are.
        module.b.add(preferencesInstance)
    }

    val remoteConfigBean = s.b.b.f.a(rootQualifier, c.i.d.x.j_2::class, null, RemoteConfigProvider, singleKind, emptyList())
    val remoteConfigInstance = s.b.b.g.d(remoteConfigBean)
    module.a(k.a.k.a.A(remoteConfigBean.b_3, null, rootQualifier), remoteConfigInstance, false)
    if (module.a_4) {
        // Same rule as the preferences singleton: it is added to module.b only when module.a_4 is
        // set.
        module.b.add(remoteConfigInstance)
    }

    val downloadApiBean = s.b.b.f.a(rootQualifier, DownloadApi::class, null, ApiServiceFactory, singleKind, emptyList())
    val downloadApiInstance = s.b.b.g.d(downloadApiBean)
    module.a(k.a.k.a.A(downloadApiBean.b_3, null, rootQualifier), downloadApiInstance, false)
    if (module.a_4) {
        // Every binding here uses the root qualifier and no name, so each class can be bound only
        // once.
        module.b.add(downloadApiInstance)
    }

    val webServerBean = s.b.b.f.a(rootQualifier, LocalWebServer::class, null, SimpleServiceFactory, singleKind, emptyList())
    val webServerInstance = s.b.b.g.d(webServerBean)
    module.a(k.a.k.a.A(webServerBean.b_3, null, rootQualifier), webServerInstance, false)
    if (module.a_4) {
        // The key comes only from the bound class and the root qualifier, so a second
        // LocalWebServer binding would collide with this one.
        module.b.add(webServerInstance)
    }

    val analyticsBean = s.b.b.f.a(rootQualifier, AnalyticsManager::class, null, ContextStoreDefinition, singleKind, emptyList())
    val analyticsInstance = s.b.b.g.d(analyticsBean)
    module.a(k.a.k.a.A(analyticsBean.b_3, null, rootQualifier), analyticsInstance, false)
    if (module.a_4) {
        // AnalyticsManager depends on the Context binding through ContextStoreDefinition.
        module.b.add(analyticsInstance)
    }

    val databaseBean = s.b.b.f.a(rootQualifier, Database::class, null, DatabaseDefinition, singleKind, emptyList())
    val databaseInstance = s.b.b.g.d(databaseBean)
    module.a(k.a.k.a.A(databaseBean.b_3, null, rootQualifier), databaseInstance, false)
    if (module.a_4) {
        // A singleton, so the whole app shares one Database instance.
        module.b.add(databaseInstance)
    }

    val gsonBean = s.b.b.f.a(rootQualifier, Gson::class, null, GsonDefinition, singleKind, emptyList())
    val gsonInstance = s.b.b.g.d(gsonBean)
    module.a(k.a.k.a.A(gsonBean.b_3, null, rootQualifier), gsonInstance, false)
    if (module.a_4) {
        // The same Gson instance is shared by every place that injects it.
        module.b.add(gsonInstance)
    }

    val sortingBean = s.b.b.f.a(rootQualifier, SortingPreferences::class, null, PreferenceStoreDefinition, singleKind, emptyList())
    val sortingInstance = s.b.b.g.d(sortingBean)
    module.a(k.a.k.a.A(sortingBean.b_3, null, rootQualifier), sortingInstance, false)
    if (module.a_4) {
        // SortingPreferences reads the SharedPreferences singleton registered first in this block.
        module.b.add(sortingInstance)
    }

    val factoryKind = s.b.b.f.c_2.Factory

    val splashBean = s.b.b.f.a(rootQualifier, SplashPresenter::class, null, SplashPresenterDefinition, factoryKind, emptyList())
    module.a(k.a.k.a.A(splashBean.b_3, null, rootQualifier), s.b.b.g.a(splashBean), false)

    val updateNoticeBean = s.b.b.f.a(rootQualifier, UpdateNoticePresenter::class, null, UpdateNoticeFactory, factoryKind, emptyList())
    module.a(k.a.k.a.A(updateNoticeBean.b_3, null, rootQualifier), s.b.b.g.a(updateNoticeBean), false)

    val updateProcessBean = s.b.b.f.a(rootQualifier, UpdateProcessPresenter::class, null, UpdateProcessFactory, factoryKind, emptyList())
    module.a(k.a.k.a.A(updateProcessBean.b_3, null, rootQualifier), s.b.b.g.a(updateProcessBean), false)

    val browserBean = s.b.b.f.a(rootQualifier, BrowserPresenter::class, null, BrowserFactory, factoryKind, emptyList())
    module.a(k.a.k.a.A(browserBean.b_3, null, rootQualifier), s.b.b.g.a(browserBean), false)

    val tutorialBean = s.b.b.f.a(rootQualifier, TutorialPresenter::class, null, TutorialFactory, factoryKind, emptyList())
    module.a(k.a.k.a.A(tutorialBean.b_3, null, rootQualifier), s.b.b.g.a(tutorialBean), false)

    val homeBean = s.b.b.f.a(rootQualifier, HomePresenter::class, null, HomeFactory, factoryKind, emptyList())
    module.a(k.a.k.a.A(homeBean.b_3, null, rootQualifier), s.b.b.g.a(homeBean), false)
}
