package app.di

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import com.example.savefromNew.browser.home.HomePresenter
import org.koin.core.error.DefinitionParameterException

/**
 * Needs a Bundle parameter plus Context and SharedPreferences from the scope.
 */
object HomeFactory : (s.b.b.m.a, s.b.b.j.a) -> HomePresenter {
    override fun invoke(scope: s.b.b.m.a, params: s.b.b.j.a): HomePresenter {
        val context = scope.a(Context::class, null, null) as Context
        // Absence throws DefinitionParameterException.
        val bundle = params.a(Bundle::class) as Bundle?
            ?: throw DefinitionParameterException("No value found for type '${s.b.c.a.a(Bundle::class)}'")
        return HomePresenter(context, bundle, scope.a(SharedPreferences::class, null, null) as SharedPreferences)
    }
}
