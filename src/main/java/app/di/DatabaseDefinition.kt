package app.di

import android.content.Context
import com.example.savefromNew.common.db.Database

/**
 * The string "vdpDownloadQueue" names the stored database, so renaming it leaves the existing data
 * behind under the old name.
 */
@Suppress("RemoveExplicitTypeArguments")
internal val DatabaseDefinition: Function2<s.b.b.m.a, s.b.b.j.a, Database> = {
    factory, _ ->
    val builder = h.w.a.f(factory.a(Context::class, null, null), Database::class.java, "vdpDownloadQueue")
    builder.g = true
    builder.i = false
    builder.j = true
    builder.b() as Database
}
