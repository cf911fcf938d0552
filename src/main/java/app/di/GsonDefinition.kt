package app.di

import com.google.gson.Gson

/**
 * Both arguments are ignored, so each call builds a Gson with default settings.
 */
internal val GsonDefinition: Function2<s.b.b.m.a, s.b.b.j.a, Gson> = {
    _, _ -> Gson()
}
