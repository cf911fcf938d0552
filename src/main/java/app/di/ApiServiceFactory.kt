package app.di

import app.download.DownloadApi
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.TimeUnit
import q.v
import q.z
import t.q_2
import t.u
import t.y

/**
 * Builds the HTTP client and the proxy-backed DownloadApi implementation.
 */
object ApiServiceFactory : (s.b.b.m.a, s.b.b.j.a) -> DownloadApi {

    override fun invoke(scope: s.b.b.m.a, params: s.b.b.j.a): DownloadApi {
        val platform = u.a

        val endpointBuilder = v.a()
        endpointBuilder.c(null, "https://worker.service.example/")
        val baseUrl = endpointBuilder.a()
        val pathSegments = baseUrl.g
        // An empty final path segment means the URL ends in "/", which relative endpoint paths
        // need to resolve under it.
        if ("" != pathSegments[pathSegments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: $baseUrl")
        }

        val clientBuilder = z.b()
        // Timeouts of 15 and 70 seconds, validated by name "timeout".
        clientBuilder.s = q.k0.e.b("timeout", 15L, TimeUnit.SECONDS)
        clientBuilder.t = q.k0.e.b("timeout", 70L, TimeUnit.SECONDS)
        val client = z(clientBuilder)

        val callbackExecutor = platform.a()
        val defaultCallAdapterFactory = t.i_2(callbackExecutor)
        // Platform-specific factories are listed before the default adapter, so the extra adapter
        // is tried first when the platform flag is set.
        val callAdapterFactories = ArrayList<t.e.a>()
        callAdapterFactories.addAll(
            if (platform.b) listOf<t.e.a>(t.g_2.a, defaultCallAdapterFactory) else listOf<t.e.a>(defaultCallAdapterFactory)
        )

        // Built-in converters come first; the platform extra is appended last and only when the
        // flag is set.
        val converterFactories = arrayListOf(t.c_2(), t.e0.a.k_2())
        converterFactories.addAll(if (platform.b) listOf(q_2.a) else emptyList())

        val retrofit = t.z(
            client,
            baseUrl,
            Collections.unmodifiableList(converterFactories),
            Collections.unmodifiableList(callAdapterFactories),
            callbackExecutor,
            false
        )

        val service = DownloadApi::class.java
        // Dynamic proxies work only for interfaces.
        if (!service.isInterface) {
            throw IllegalArgumentException("API declarations must be interfaces.")
        }
        // Generic service interfaces, including inherited ones, are rejected
        val interfaces = ArrayDeque<Class<*>>(1)
        interfaces.add(service)
        while (!interfaces.isEmpty()) {
            val candidate = interfaces.removeFirst()
            if (candidate.typeParameters.isNotEmpty()) {
                val builder = StringBuilder("Type parameters are unsupported on ")
                builder.append(candidate.name)
                if (candidate != service) {
                    builder.append(" which is an interface of ")
                    builder.append(service.name)
                }
                throw IllegalArgumentException(builder.toString())
            }
            Collections.addAll(interfaces, *candidate.interfaces)
        }
        // When this flag is set, every eligible method is processed now instead of on first call,
        // so declaration errors surface at startup.
        if (retrofit.g) {
            val currentPlatform = u.a
            for (method in service.declaredMethods) {
                // Skips static methods, and default methods when the platform flag is set.
                if (!(currentPlatform.b && method.isDefault) && !Modifier.isStatic(method.modifiers)) {
                    retrofit.b(method)
                }
            }
        }
        // Every call on the returned DownloadApi goes through the y handler.
        return Proxy.newProxyInstance(service.classLoader, arrayOf<Class<*>>(service), y(retrofit, service)) as DownloadApi
    }
}
