package app.di

import android.os.Bundle
import app.analytics.AnalyticsManager
import com.example.savefromNew.update.notice.UpdateNoticePresenter
import org.koin.core.error.DefinitionParameterException

/**
 * Builds the presenter; the caller must pass a Bundle as a definition parameter.
 */
object UpdateNoticeFactory : (s.b.b.m.a, s.b.b.j.a) -> UpdateNoticePresenter {
    override fun invoke(scope: s.b.b.m.a, params: s.b.b.j.a): UpdateNoticePresenter {
        // A missing Bundle parameter fails fast with DefinitionParameterException rather than
        // passing null on.
        val bundle = params.a(Bundle::class) as Bundle?
            ?: throw DefinitionParameterException("No value found for type '${s.b.c.a.a(Bundle::class)}'")
        return UpdateNoticePresenter(bundle, scope.a(AnalyticsManager::class, null, null) as AnalyticsManager)
    }
}
