/*
 * Builds the Room Database file vdpDownloadQueue from the scope's Context; AppModulesDefinition
 * registers it as one root singleton.
 */
package app.di

import android.content.Context
import androidx.room.Room
import com.example.savefromNew.common.db.Database
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Queries may run on the main thread, and a schema version change with no migration drops and
 * recreates the tables, losing stored rows.
 */
@Suppress("RemoveExplicitTypeArguments")
internal val DatabaseDefinition: Function2<Scope, ParametersHolder, Database> = {
    scope, _ ->
    val builder = Room.databaseBuilder(scope.get(Context::class, null, null), Database::class.java, "vdpDownloadQueue")
    builder.allowMainThreadQueries()
    builder.fallbackToDestructiveMigration()
    builder.build()
}
