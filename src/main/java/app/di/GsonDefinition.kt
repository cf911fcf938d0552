/*
 * Supplies a default Gson, with no scope lookups or parameters used.
 */
package app.di

import com.google.gson.Gson
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal val GsonDefinition: Function2<Scope, ParametersHolder, Gson> = {
    _, _ -> Gson()
}
