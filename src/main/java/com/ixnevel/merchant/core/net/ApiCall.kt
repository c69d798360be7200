/*
 * Runs one HTTP call and turns its reply into an ApiResult. json, empty and redirect differ only
 * in the decode step they give run, which makes the call, reads it into a RawReply and hands both
 * to ResultMapper.map.
 */
package com.ixnevel.merchant.core.net

import com.ixnevel.merchant.core.net.gen.RedirectLocation
import java.util.concurrent.CancellationException
import kotlinx.serialization.KSerializer
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Turns one operation's HTTP reply into an [ApiResult].
 */
class ApiCall {
    suspend fun <T> json(operationId: OperationInfo, serializer: KSerializer<T>, idempotencyKey: String? = null, block: suspend () -> Response<ResponseBody>): ApiResult<T> =
        run(operationId, idempotencyKey, block) { JsonAmounts.decode(serializer, it.body) }

    suspend fun empty(op: OperationInfo, idempotencyKey: String? = null, block: suspend () -> Response<ResponseBody>): ApiResult<Unit> =
        run(op, idempotencyKey, block) { }

    suspend fun redirect(op: OperationInfo, idempotencyKey: String? = null, block: suspend () -> Response<ResponseBody>): ApiResult<RedirectLocation> =
        run(op, idempotencyKey, block) {
            // Fails through decode when the header is absent rather than yielding an empty
            // location.
            RedirectLocation(it.headers["location"] ?: throw ContractViolation("a redirect without a Location header"))
        }

    private suspend fun <T> run(op: OperationInfo, key: String?, block: suspend () -> Response<ResponseBody>, decode: (RawReply) -> T): ApiResult<T> {
        // Exceptions from the call go to ResultMapper.failure with the same op and key.
        val response = try {
            block()
        } catch (cancelled: CancellationException) {
            // Cancellation belongs to the caller's scope and is rethrown, never turned into a result.
            throw cancelled
        } catch (thrown: Exception) {
            // Any other failure while making the call becomes a failure result.
            return ResultMapper.failure<T>(op, key, thrown)
        }
        // Reading the body can also throw, so it is guarded the same way.
        val raw = try {
            toRaw(response)
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (thrown: Exception) {
            return ResultMapper.failure<T>(op, key, thrown)
        }
        return ResultMapper.map(op, key, raw, decode)
    }

    /**
     * Only the first value of each header is kept.
     */
    private fun toRaw(response: Response<ResponseBody>): RawReply {
        // Header names are lowercased so lookups such as "location" do not depend on case.
        val headers = response.headers().toMultimap()
            .mapKeys { it.key.lowercase() }
            .mapValues { it.value.first() }
        // Retrofit fills body() only on success and errorBody() otherwise; use closes whichever is
        // read, and neither gives an empty string.
        val body = (response.body() ?: response.errorBody())?.use { it.string() } ?: ""
        return RawReply(response.code(), headers, body)
    }
}
