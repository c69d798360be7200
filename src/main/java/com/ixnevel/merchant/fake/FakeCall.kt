/*
 * Turns a generated operation's arguments into a FakeRequest, sends it through FakeTransport, and
 * maps the reply into an ApiResult through ResultMapper. The three public entry points differ only
 * in how a successful RawReply is decoded: as JSON through JsonAmounts, as nothing, or as the
 * Location header. Every failure, whether building the request, an IOException from the transport,
 * or a reply flagged as a network error, becomes ResultMapper.failure carrying the same request id
 * that was sent as x-request-id.
 */
package com.ixnevel.merchant.fake

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.ContractViolation
import com.ixnevel.merchant.core.net.JsonAmounts
import com.ixnevel.merchant.core.net.OperationInfo
import com.ixnevel.merchant.core.net.RawReply
import com.ixnevel.merchant.core.net.ResultMapper
import com.ixnevel.merchant.core.net.gen.RedirectLocation
import java.io.IOException
import java.net.URLEncoder
import java.util.UUID
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonElement

/**
 * Runs a generated method against the simulator, through the same boundary the network sits behind.
 */
class FakeCall(
    private val transport: FakeTransport,
    private val token: () -> String? = { null },
    private val newRequestId: () -> String = { UUID.randomUUID().toString() },
) {
    suspend fun <T> json(
        op: OperationInfo,
        serializer: KSerializer<T>,
        idempotencyKey: String? = null,
        path: Map<String, String> = emptyMap(),
        query: Map<String, List<String>> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        body: (() -> JsonElement)? = null,
    ): ApiResult<T> = run(op, idempotencyKey, path, query, headers, body) { JsonAmounts.decode(serializer, it.body) }

    suspend fun empty(
        op: OperationInfo,
        idempotencyKey: String? = null,
        path: Map<String, String> = emptyMap(),
        query: Map<String, List<String>> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        body: (() -> JsonElement)? = null,
    ): ApiResult<Unit> = run(op, idempotencyKey, path, query, headers, body) { }

    /**
     * A redirecting operation succeeds with the `Location` header it returns.
     */
    suspend fun redirect(
        op: OperationInfo,
        idempotencyKey: String? = null,
        path: Map<String, String> = emptyMap(),
        query: Map<String, List<String>> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        body: (() -> JsonElement)? = null,
    ): ApiResult<RedirectLocation> = run(op, idempotencyKey, path, query, headers, body) {
        RedirectLocation(
            it.headers["location"]
                ?: throw ContractViolation("a redirect without a Location header"),
        )
    }

    private suspend fun <T> run(
        op: OperationInfo,
        key: String?,
        path: Map<String, String>,
        query: Map<String, List<String>>,
        headers: Map<String, String>,
        body: (() -> JsonElement)?,
        decode: (RawReply) -> T,
    ): ApiResult<T> {
        // The id is drawn before the request is built, so even a request that fails to build
        // reports an id in its failure.
        val requestId = newRequestId()
        val request = try {
            // Caller headers are lower-cased first, so the fixed names written below replace a
            // caller's X-Request-Id or Authorization rather than sitting beside them under another
            // casing.
            val merged = headers.mapKeys { it.key.lowercase() }.toMutableMap()
            merged["x-request-id"] = requestId
            // The bearer header is added only when a token exists and the operation requires it;
            // when op.bearer is false the token is dropped.
            token()?.let { if (op.bearer) merged["authorization"] = "Bearer $it" }

            // Guard every value this operation writes onto the wire.
            query.forEach { (name, values) -> values.forEach { JsonAmounts.guardText(name, it) } }
            path.forEach { (name, value) -> JsonAmounts.guardText(name, value) }
            headers.forEach { (name, value) -> JsonAmounts.guardText(name, value) }

            // The body lambda runs only here, inside the try, so a failing encoder becomes a
            // failure result; content-type is set only when there is a body.
            val encoded = body?.invoke()?.toString()
            if (encoded != null) merged["content-type"] = "application/json"

            FakeRequest(op.method, fill(op.path, path), query, merged, encoded)
        } catch (error: Exception) {
            // The transport was never reached.
            return ResultMapper.failure(op, key, error, requestId)
        }

        val reply = try {
            transport.send(request)
        } catch (error: IOException) {
            return ResultMapper.failure(op, key, error, requestId)
        }
        // A reply marked networkError is treated like a lost connection and is never mapped by its
        // status.
        if (reply.networkError) {
            return ResultMapper.failure(op, key, IOException("the reply never arrived"), requestId)
        }
        // Header names are folded to lower case here, once.
        val raw = RawReply(
            reply.status,
            reply.headers.mapKeys { (name, _) -> name.lowercase() },
            reply.body.orEmpty(),
        )
        return ResultMapper.map(op, key, raw, decode)
    }

    // Replaces each {name} in the template with its encoded value; for example, /orders/{id} with
    // id "a b" becomes /orders/a%20b.
    private fun fill(template: String, params: Map<String, String>): String =
        Regex("\\{([^}]+)\\}").replace(template) { match ->
            val name = match.groupValues[1]
            // A missing parameter is a bug in the request, never a URL with a hole.
            val value = params[name]
                ?: throw ContractViolation("missing path parameter $name")
            // URLEncoder writes a space as `+`, which a path reads as a literal `+`.
            URLEncoder.encode(value, "UTF-8").replace("+", "%20")
        }
}
