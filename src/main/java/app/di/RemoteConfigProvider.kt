package app.di

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.example.savefromNew.R
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object RemoteConfigProvider : (Scope, ParametersHolder) -> FirebaseRemoteConfig {
    override fun invoke(scope: Scope, params: ParametersHolder): FirebaseRemoteConfig {
        // Settings and defaults are applied to the shared instance returned by getInstance().
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val builder = FirebaseRemoteConfigSettings.Builder()
        RemoteConfigSettingsInit(builder)
        val settings = builder.build()
        // Applies the settings asynchronously on the config's executor
        remoteConfig.setConfigSettingsAsync(settings)
        // Loads in-app defaults, used until fetched values are available.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        return remoteConfig
    }
}
