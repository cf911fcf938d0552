/*
 * Koin definition creating a new LocalWebServer on every invocation, ignoring scope and
 * parameters.
 */
package app.di

import app.download.LocalWebServer
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object LocalWebServerFactory : (Scope, ParametersHolder) -> LocalWebServer {
    override fun invoke(scope: Scope, params: ParametersHolder): LocalWebServer {
        return LocalWebServer()
    }
}
