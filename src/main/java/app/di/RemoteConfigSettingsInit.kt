package app.di

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

object RemoteConfigSettingsInit : (FirebaseRemoteConfigSettings.Builder) -> Unit {
    override fun invoke(builder: FirebaseRemoteConfigSettings.Builder) {
        // Sets the minimum fetch interval to zero before the settings object is built.
        builder.setMinimumFetchIntervalInSeconds(0L)
    }
}
