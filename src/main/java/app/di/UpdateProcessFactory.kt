/*
 * Koin definition building an UpdateProcessPresenter; beyond the Android context, it needs nothing
 * from the scope.
 */
package app.di

import android.os.Bundle
import com.example.savefromNew.update.process.UpdateProcessPresenter
import org.koin.android.ext.koin.androidContext
import org.koin.core.error.DefinitionParameterException
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import org.koin.ext.getFullName

/**
 * The caller must supply a Bundle parameter; the presenter also gets the app's cache folder.
 */
object UpdateProcessFactory : (Scope, ParametersHolder) -> UpdateProcessPresenter {
    override fun invoke(scope: Scope, params: ParametersHolder): UpdateProcessPresenter {
        val bundle = params.getOrNull(Bundle::class) as Bundle?
            ?: throw DefinitionParameterException("No value found for type '${Bundle::class.getFullName()}'")
        // androidContext() requires Koin to have been started with an Android context registered;
        // otherwise it throws before the presenter is built.
        return UpdateProcessPresenter(bundle, scope.androidContext().cacheDir)
    }
}
