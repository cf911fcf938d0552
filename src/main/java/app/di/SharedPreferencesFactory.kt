package app.di

import android.content.Context
import android.content.SharedPreferences

object SharedPreferencesFactory : (s.b.b.m.a, s.b.b.j.a) -> SharedPreferences {
    override fun invoke(scope: s.b.b.m.a, params: s.b.b.j.a): SharedPreferences {
        val context = scope.a(Context::class, null, null) as Context
        // The file name is the package name with dots replaced by underscores, e.g. "a.b.c"
        // becomes "a_b_c".
        return context.getSharedPreferences(context.packageName.replace('.', '_'), Context.MODE_PRIVATE)
    }
}
