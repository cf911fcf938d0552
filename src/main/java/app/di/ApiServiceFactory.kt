package app.di

import app.download.SavefromApi
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Builds the HTTP client and the proxy-backed SavefromApi implementation.
 */
object ApiServiceFactory : (Scope, ParametersHolder) -> SavefromApi {

    override fun invoke(scope: Scope, params: ParametersHolder): SavefromApi {
        // The default server; the system property "app.api.baseUrl" points it at another one
        // (a local stand-in for tests).
        val baseUrl = System.getProperty("app.api.baseUrl", "https://worker.service.example/").toHttpUrl()
        val pathSegments = baseUrl.pathSegments
        // An empty final path segment means the URL ends in "/", which relative endpoint paths
        // need to resolve under it.
        if ("" != pathSegments[pathSegments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: $baseUrl")
        }

        val clientBuilder = OkHttpClient.Builder()
        // Connect and read timeouts of 15 and 70 seconds.
        clientBuilder.connectTimeout(15L, TimeUnit.SECONDS)
        clientBuilder.readTimeout(70L, TimeUnit.SECONDS)
        val client = clientBuilder.build()

        // Built-in converters come first; the scalars converter turns the String response body
        // into the String the API returns.
        val retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(baseUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()

        val service = SavefromApi::class.java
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
        // Every call on the returned SavefromApi goes through Retrofit's proxy handler.
        return retrofit.create(service)
    }
}
