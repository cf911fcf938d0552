package app.di

import app.download.LocalWebServer

/**
 * Returns a new LocalWebServer on each invocation.
 */
object SimpleServiceFactory : (s.b.b.m.a, s.b.b.j.a) -> LocalWebServer {
    override fun invoke(scope: s.b.b.m.a, params: s.b.b.j.a): LocalWebServer {
        return LocalWebServer()
    }
}
