package app.di

import com.example.savefromNew.splash.SplashPresenter

/**
 * Takes nothing from the container, so it can be resolved before any other definition.
 */
internal val SplashPresenterDefinition: Function2<s.b.b.m.a, s.b.b.j.a, SplashPresenter> = {
    _, _ -> SplashPresenter()
}
