/*
 * Koin definition that builds a HomePresenter from the scope's Context and SharedPreferences, plus
 * a Bundle that callers must pass as a parameter. If the Bundle is absent, it fails with
 * DefinitionParameterException before anything else is resolved.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import com.example.savefromNew.browser.home.HomePresenter
import org.koin.core.error.DefinitionParameterException
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import org.koin.ext.getFullName

object HomeFactory : (Scope, ParametersHolder) -> HomePresenter {
    override fun invoke(scope: Scope, params: ParametersHolder): HomePresenter {
        val context = scope.get(Context::class, null, null) as Context
        val bundle = params.getOrNull(Bundle::class) as Bundle?
            ?: throw DefinitionParameterException("No value found for type '${Bundle::class.getFullName()}'")
        return HomePresenter(context, bundle, scope.get(SharedPreferences::class, null, null) as SharedPreferences)
    }
}
