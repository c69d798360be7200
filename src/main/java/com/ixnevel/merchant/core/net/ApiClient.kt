/*
 * Builds the app's single HTTP stack from an ApiClientConfig: it checks the base URL, then builds
 * an OkHttp client that runs a header-adding interceptor before a logging interceptor, with a
 * Retrofit instance sharing that client. Each request is matched against Operations.all by method
 * and by path with the base path removed, and only a matched operation marked bearer gets the
 * token. The token and language suppliers are read on every request, and redirects are never
 * followed.
 */
package com.ixnevel.merchant.core.net

import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.privacy.SafeLog
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * OkHttp + Retrofit assembly.
 *
 * One place wires the network stack so domain modules never touch OkHttp:
 * they hold a [ApiCall] and any `@retrofit2.http.*` interface minted via
 * [create]. Kotlinx-serialization is the converter.
 *
 * Interceptor order:
 *  1. **Decorate** — `X-Request-Id` (unless the request already carries one),
 *     `Accept`, `Accept-Language`, and `Authorization: Bearer`
 *     (only when the operation says `bearer: true`). Decisions read the
 *     committed [Operations] metadata, so a route not found there
 *     never gets a credential.
 *  2. **Logging** — every request flows once through [SafeLog.request]
 *     when a log is configured.
 *
 * [isAllowedBaseUrl] enforces https-only (loopback excepted for tests);
 * [ApiClientConfig.renewal], when supplied, installs a [RefreshAuthenticator]
 * with the API's base path.
 */
class ApiClient(config: ApiClientConfig) {

    val baseUrl: HttpUrl

    /** The underlying OkHttp client. */
    val http: OkHttpClient

    private val retrofit: Retrofit
    val call: ApiCall = ApiCall()

    init {
        require(isAllowedBaseUrl(config.baseUrl)) {
            "the API base URL must be https (or a loopback address in tests)"
        }
        // The guard has already parsed this text, so toHttpUrl cannot throw here.
        baseUrl = config.baseUrl.toHttpUrl()

        val builder = OkHttpClient.Builder()
            .callTimeout(config.timeoutMs, TimeUnit.MILLISECONDS)
            .followRedirects(false)
            .addInterceptor { chain -> chain.proceed(decorate(chain.request(), config)) }
            .addInterceptor { chain -> chain.log(config.log) }
        // The authenticator gets the same trimmed base path that decorate strips from request
        // paths.
        config.renewal?.let { builder.authenticator(RefreshAuthenticator(it, retrofitBasePath(config))) }
        http = builder.build()

        // Retrofit resolves relative routes against a base ending in "/", so one is added when it
        // is missing.
        retrofit = Retrofit.Builder()
            .baseUrl(if (config.baseUrl.endsWith("/")) config.baseUrl else "${config.baseUrl}/")
            .client(http)
            .addConverterFactory(apiJson.asConverterFactory("application/json".toMediaType()))
            .build()
    }

    /** Mints a Retrofit interface (`create<MeApi>()`). */
    fun <T> create(service: Class<T>): T = retrofit.create(service)

    private fun decorate(request: Request, config: ApiClientConfig): Request {
        val operation = Operations.all.firstOrNull {
            // For a base path of "/v1", a GET to "/v1/me" is matched as "/me"; the first match
            // wins, so the order of Operations.all decides overlapping routes.
            it.match(request.method, request.url.encodedPath.removePrefix(retrofitBasePath(config))) != null
        }
        val builder = request.newBuilder()
        // An id the caller already set is kept, because header() would replace it.
        if (request.header("X-Request-Id") == null) {
            builder.header("X-Request-Id", config.newRequestId())
        }
        builder.header("Accept", "application/json, application/problem+json")
        builder.header("Accept-Language", config.language())
        // The token supplier is called on every request, but takeIf drops its value unless the
        // operation is bearer; a null token adds no header.
        config.token()?.takeIf { operation?.bearer == true }?.let {
            builder.header("Authorization", "Bearer $it")
        }
        return builder.build()
    }

    /**
     * The trailing "/" is removed so that stripping it keeps the route's leading "/"; a root base
     * gives "".
     */
    private fun retrofitBasePath(config: ApiClientConfig): String =
        config.baseUrl.toHttpUrl().encodedPath.removeSuffix("/")

    private fun Interceptor.Chain.log(log: SafeLog?): Response {
        val request = request()
        log?.let {
            // The body is written into a spare Buffer and decoded as UTF-8, whatever its content
            // type.
            val body = request.body?.let { body -> Buffer().apply { body.writeTo(this) }.readUtf8() }
            it.request(
                method = request.method,
                url = request.url.toString(),
                headers = request.headers.toMultimap().mapValues { (_, v) -> v.first() },
                body = body,
            )
        }
        // Because this interceptor comes second, the logged request already carries the headers
        // added by decorate.
        return proceed(request)
    }

    private companion object {
        private val LOOPBACK_HOSTS = setOf("localhost", "127.0.0.1", "::1")

        /** The base-URL guard: https always; plain http only
         *  to loopback hosts so local test servers stay possible. */
        fun isAllowedBaseUrl(text: String): Boolean {
            // Text that does not parse returns false, so init fails with its require message.
            val url = text.toHttpUrlOrNull() ?: return false
            return url.isHttps || url.host in LOOPBACK_HOSTS
        }
    }
}
