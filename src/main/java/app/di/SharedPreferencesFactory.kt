/*
 * Koin definition returning the app's private SharedPreferences file.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object SharedPreferencesFactory : (Scope, ParametersHolder) -> SharedPreferences {
    override fun invoke(scope: Scope, params: ParametersHolder): SharedPreferences {
        val context = scope.get(Context::class, null, null) as Context
        // The file name is the package name with dots replaced by underscores, e.g.
        // "com.example.app" becomes "com_example_app".
        return context.getSharedPreferences(context.packageName.replace('.', '_'), Context.MODE_PRIVATE)
    }
}
