package app.di

import c.i.b.d.h.a.ou2
import c.i.d.x.j_2
import c.i.d.x.k_2
import com.example.savefromNew.R

object RemoteConfigProvider : (s.b.b.m.a, s.b.b.j.a) -> j_2 {
    override fun invoke(scope: s.b.b.m.a, params: s.b.b.j.a): j_2 {
        // Settings and defaults are applied to the shared instance returned by j_2.c().
        val remoteConfig = j_2.c()
        val builder = k_2.b()
        RemoteConfigSettingsInit(builder)
        val settings = k_2(builder, null)
        // Applies the settings asynchronously on the config's executor
        ou2.c(remoteConfig.c_4, c.i.d.x.a(remoteConfig, settings))
        // Loads in-app defaults, used until fetched values are available.
        remoteConfig.f(R.xml.remote_config_defaults)
        return remoteConfig
    }
}
