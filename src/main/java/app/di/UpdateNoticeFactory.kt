/*
 * Koin definition building an UpdateNoticePresenter from a caller-supplied Bundle and the scope's
 * AnalyticsManager.
 */
package app.di

import android.os.Bundle
import app.analytics.AnalyticsManager
import com.example.savefromNew.update.notice.UpdateNoticePresenter
import org.koin.core.error.DefinitionParameterException
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import org.koin.ext.getFullName

object UpdateNoticeFactory : (Scope, ParametersHolder) -> UpdateNoticePresenter {
    override fun invoke(scope: Scope, params: ParametersHolder): UpdateNoticePresenter {
        // Parameters are matched by type, so the Bundle may sit at any position; without one,
        // DefinitionParameterException is thrown before AnalyticsManager is resolved.
        val bundle = params.getOrNull(Bundle::class) as Bundle?
            ?: throw DefinitionParameterException("No value found for type '${Bundle::class.getFullName()}'")
        return UpdateNoticePresenter(bundle, scope.get(AnalyticsManager::class, null, null) as AnalyticsManager)
    }
}
