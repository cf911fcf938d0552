/*
 * Creates a SplashPresenter with no dependencies; as a factory binding, every lookup gets a new
 * one.
 */
package app.di

import com.example.savefromNew.splash.SplashPresenter
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal val SplashPresenterDefinition: Function2<Scope, ParametersHolder, SplashPresenter> = {
    _, _ -> SplashPresenter()
}
