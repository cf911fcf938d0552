// saveMapping is Koin's @PublishedApi internal registration call, used as its own single/factory DSL does.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di

import android.content.SharedPreferences
import app.analytics.AnalyticsManager
import app.download.SavefromApi
import app.download.LocalWebServer
import app.notification.SortingPreferences
import com.example.savefromNew.browser.browser.BrowserPresenter
import com.example.savefromNew.browser.home.HomePresenter
import com.example.savefromNew.browser.tutorial.TutorialPresenter
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.splash.SplashPresenter
import com.example.savefromNew.update.notice.UpdateNoticePresenter
import com.example.savefromNew.update.process.UpdateProcessPresenter
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.indexKey
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry

// Registers the singletons, then the presenter factories, in the root scope.
internal val AppModulesDefinition: Function1<Module, Unit> = { module ->
    val singleKind = Kind.Singleton
    val rootQualifier = ScopeRegistry.rootScopeQualifier

    val preferencesBean = BeanDefinition(rootQualifier, SharedPreferences::class, null, SharedPreferencesFactory, singleKind, emptyList())
    val preferencesInstance = SingleInstanceFactory(preferencesBean)
    module.saveMapping(indexKey(preferencesBean.primaryType, null, rootQualifier), preferencesInstance, false)
    if (module.createdAtStart) {
        // Only singleton definitions are added to module.eagerInstances, and only when
        // createdAtStart is set. The factory definitions below never are.
        module.eagerInstances.add(preferencesInstance)
    }

    val remoteConfigBean = BeanDefinition(rootQualifier, FirebaseRemoteConfig::class, null, RemoteConfigProvider, singleKind, emptyList())
    val remoteConfigInstance = SingleInstanceFactory(remoteConfigBean)
    module.saveMapping(indexKey(remoteConfigBean.primaryType, null, rootQualifier), remoteConfigInstance, false)
    if (module.createdAtStart) {
        // Same rule as the preferences singleton: it is added to module.eagerInstances only when
        // createdAtStart is set.
        module.eagerInstances.add(remoteConfigInstance)
    }

    val downloadApiBean = BeanDefinition(rootQualifier, SavefromApi::class, null, ApiServiceFactory, singleKind, emptyList())
    val downloadApiInstance = SingleInstanceFactory(downloadApiBean)
    module.saveMapping(indexKey(downloadApiBean.primaryType, null, rootQualifier), downloadApiInstance, false)
    if (module.createdAtStart) {
        // The API singleton is keyed by indexKey on SavefromApi with no qualifier in the root
        // scope, the same key that scope.get(SavefromApi::class, null, null) looks up. AppModules
        // builds this module with module(false, ...), so createdAtStart is false there and this
        // branch is skipped. ApiServiceFactory then runs only on the first get, and the
        // SingleInstanceFactory keeps and returns that one object afterwards.
        module.eagerInstances.add(downloadApiInstance)
    }

    val webServerBean = BeanDefinition(rootQualifier, LocalWebServer::class, null, LocalWebServerFactory, singleKind, emptyList())
    val webServerInstance = SingleInstanceFactory(webServerBean)
    module.saveMapping(indexKey(webServerBean.primaryType, null, rootQualifier), webServerInstance, false)
    if (module.createdAtStart) {
        // saveMapping is called with allowOverride false, which asks Koin to refuse a second
        // mapping under the same LocalWebServer key instead of replacing this one. Without
        // createdAtStart, LocalWebServerFactory builds the server on the first lookup. Every later
        // lookup in the root scope receives that same server object.
        module.eagerInstances.add(webServerInstance)
    }

    val analyticsBean = BeanDefinition(rootQualifier, AnalyticsManager::class, null, AnalyticsManagerDefinition, singleKind, emptyList())
    val analyticsInstance = SingleInstanceFactory(analyticsBean)
    module.saveMapping(indexKey(analyticsBean.primaryType, null, rootQualifier), analyticsInstance, false)
    if (module.createdAtStart) {
        // AnalyticsManager depends on the Context binding through AnalyticsManagerDefinition.
        module.eagerInstances.add(analyticsInstance)
    }

    val databaseBean = BeanDefinition(rootQualifier, Database::class, null, DatabaseDefinition, singleKind, emptyList())
    val databaseInstance = SingleInstanceFactory(databaseBean)
    module.saveMapping(indexKey(databaseBean.primaryType, null, rootQualifier), databaseInstance, false)
    if (module.createdAtStart) {
        // DatabaseDefinition resolves Context from the scope, and no Context binding is registered
        // in this block, so it must come from elsewhere before this singleton is built, eagerly or
        // on first get. The builder's settings take effect once, at that first creation, for every
        // caller that shares the instance.
        module.eagerInstances.add(databaseInstance)
    }

    val gsonBean = BeanDefinition(rootQualifier, Gson::class, null, GsonDefinition, singleKind, emptyList())
    val gsonInstance = SingleInstanceFactory(gsonBean)
    module.saveMapping(indexKey(gsonBean.primaryType, null, rootQualifier), gsonInstance, false)
    if (module.createdAtStart) {
        // GsonDefinition needs no other binding, so this singleton can be created at any point
        // relative to the others, eagerly or lazily, with the same result. A single default Gson
        // can be reused across callers and threads.
        module.eagerInstances.add(gsonInstance)
    }

    val sortingBean = BeanDefinition(rootQualifier, SortingPreferences::class, null, SortingPreferencesDefinition, singleKind, emptyList())
    val sortingInstance = SingleInstanceFactory(sortingBean)
    module.saveMapping(indexKey(sortingBean.primaryType, null, rootQualifier), sortingInstance, false)
    if (module.createdAtStart) {
        // SortingPreferencesDefinition asks the scope for SharedPreferences, and that lookup
        // reaches the preferences singleton registered at the top of this block, so both share one
        // SharedPreferences object. After this point every binding uses Kind.Factory with
        // FactoryInstanceFactory. Nothing is cached, each get on a presenter type runs its
        // definition again, and none of them can join eagerInstances.
        module.eagerInstances.add(sortingInstance)
    }

    val factoryKind = Kind.Factory

    val splashBean = BeanDefinition(rootQualifier, SplashPresenter::class, null, SplashPresenterDefinition, factoryKind, emptyList())
    module.saveMapping(indexKey(splashBean.primaryType, null, rootQualifier), FactoryInstanceFactory(splashBean), false)

    val updateNoticeBean = BeanDefinition(rootQualifier, UpdateNoticePresenter::class, null, UpdateNoticeFactory, factoryKind, emptyList())
    module.saveMapping(indexKey(updateNoticeBean.primaryType, null, rootQualifier), FactoryInstanceFactory(updateNoticeBean), false)

    val updateProcessBean = BeanDefinition(rootQualifier, UpdateProcessPresenter::class, null, UpdateProcessFactory, factoryKind, emptyList())
    module.saveMapping(indexKey(updateProcessBean.primaryType, null, rootQualifier), FactoryInstanceFactory(updateProcessBean), false)

    val browserBean = BeanDefinition(rootQualifier, BrowserPresenter::class, null, BrowserFactory, factoryKind, emptyList())
    module.saveMapping(indexKey(browserBean.primaryType, null, rootQualifier), FactoryInstanceFactory(browserBean), false)

    val tutorialBean = BeanDefinition(rootQualifier, TutorialPresenter::class, null, TutorialFactory, factoryKind, emptyList())
    module.saveMapping(indexKey(tutorialBean.primaryType, null, rootQualifier), FactoryInstanceFactory(tutorialBean), false)

    val homeBean = BeanDefinition(rootQualifier, HomePresenter::class, null, HomeFactory, factoryKind, emptyList())
    module.saveMapping(indexKey(homeBean.primaryType, null, rootQualifier), FactoryInstanceFactory(homeBean), false)
}
