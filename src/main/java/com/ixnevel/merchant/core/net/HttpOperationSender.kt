/*
 * Turns an OperationCall into an HTTP exchange and a typed result: OperationRequests builds the
 * request, execute runs it through the client's OkHttp instance, and ResultMapper turns the raw
 * reply into an ApiResult, with OperationRequests.decode parsing the body. Each failure point
 * becomes a result rather than an escaping exception. A contract breach becomes Invalid before
 * anything is sent, and an IOException from sending or from mapping becomes ResultMapper.failure,
 * keyed by the call's idempotency key.
 */
package com.ixnevel.merchant.core.net

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The concrete [OperationSender]: [OperationRequests] to [ApiClient] to the network, then
 * `ResultMapper` over the reply.
 */
class HttpOperationSender(private val client: ApiClient) : OperationSender {

    override suspend fun send(call: OperationCall): ApiResult<JsonElement> {
        val built = try {
            OperationRequests.build(call)
        } catch (e: ContractViolation) {
            // The SDK refuses to send a request the contract forbids.
            return ApiResult.Invalid(
                e.message ?: "the request breaks the contract",
                ApiResult.Invalid.Phase.REQUEST,
            )
        }

        val raw = try {
            // The blocking OkHttp call runs on Dispatchers.IO so it stays off the caller's
            // dispatcher; only IOException is caught, so any other exception propagates to the
            // caller.
            withContext(Dispatchers.IO) { execute(built) }
        } catch (e: IOException) {
            return ResultMapper.failure(built.op, call.idempotencyKey, e)
        }

        // An IOException raised while mapping or decoding the reply is handled the same way as one
        // raised while sending.
        return try {
            ResultMapper.map(built.op, call.idempotencyKey, raw) {
                OperationRequests.decode(built.op, it)
            }
        } catch (e: IOException) {
            ResultMapper.failure(built.op, call.idempotencyKey, e)
        }
    }

    /**
     * The base path loses its trailing slash before built.path is appended, so a base of /api/ and
     * a path of /orders give /api/orders. Each query value is added separately, so a name with two
     * values appears twice in the URL.
     */
    private fun execute(built: BuiltRequest): RawReply {
        val url = client.baseUrl.newBuilder()
            .encodedPath(client.baseUrl.encodedPath.trimEnd('/') + built.path)
            .apply {
                built.query.forEach { (name, values) ->
                    values.forEach { addQueryParameter(name, it) }
                }
            }
            .build()

        val bodyText = built.body
        val requestBody = when {
            bodyText != null -> bodyText.toRequestBody("application/json".toMediaType())
            // OkHttp refuses a null body on POST/PUT/PATCH, so these get an empty one.
            built.op.method in setOf("POST", "PUT", "PATCH") -> "".toRequestBody()
            else -> null
        }

        val request = Request.Builder()
            .url(url)
            .method(built.op.method, requestBody)
            .apply { built.headers.forEach { (k, v) -> header(k, v) } }
            .build()

        client.http.newCall(request).execute().use { response ->
            val headers = buildMap {
                response.headers.toMultimap().forEach { (k, v) ->
                    put(k.lowercase(), v.first())
                }
            }
            return RawReply(response.code, headers, response.body?.string().orEmpty())
        }
    }
}
