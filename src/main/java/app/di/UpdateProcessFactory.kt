package app.di

import android.os.Bundle
import com.example.savefromNew.update.process.UpdateProcessPresenter
import org.koin.core.error.DefinitionParameterException

/**
 * The caller must supply a Bundle parameter; it is the only presenter input.
 */
object UpdateProcessFactory : (s.b.b.m.a, s.b.b.j.a) -> UpdateProcessPresenter {
    override fun invoke(scope: s.b.b.m.a, params: s.b.b.j.a): UpdateProcessPresenter {
        // Without the Bundle this throws DefinitionParameterException.
        val bundle = params.a(Bundle::class) as Bundle?
            ?: throw DefinitionParameterException("No value found for type '${s.b.c.a.a(Bundle::class)}'")
        return UpdateProcessPresenter(bundle)
    }
}
