package app.di

import c.i.d.x.k_2

object RemoteConfigSettingsInit : (k_2.b) -> Unit {
    override fun invoke(builder: k_2.b) {
        // Sets this builder field to zero before the settings object is built.
        builder.a = 0L
    }
}
