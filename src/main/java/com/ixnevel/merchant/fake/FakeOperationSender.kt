/*
 * Carries an OperationCall through a FakeTransport in the same wire shapes a real client would
 * use. OperationRequests.build validates and shapes the request, and headers are then added. The
 * transport's reply goes to ResultMapper, which either reports a transport failure or maps and
 * decodes the reply.
 */
package com.ixnevel.merchant.fake

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.ContractViolation
import com.ixnevel.merchant.core.net.OperationCall
import com.ixnevel.merchant.core.net.OperationRequests
import com.ixnevel.merchant.core.net.OperationSender
import com.ixnevel.merchant.core.net.RawReply
import com.ixnevel.merchant.core.net.ResultMapper
import kotlinx.serialization.json.JsonElement
import java.io.IOException
import java.util.UUID

/**
 * An [OperationSender] that speaks in the wire shapes through a [FakeTransport].
 *
 * It builds the request with [OperationRequests], adds a fresh request id and,
 * for bearer operations, the token, and hands the reply to [ResultMapper].
 */
class FakeOperationSender(
    private val transport: FakeTransport,
    private val token: () -> String? = { null },
    private val newRequestId: () -> String = { UUID.randomUUID().toString() },
) : OperationSender {

    override suspend fun send(call: OperationCall): ApiResult<JsonElement> {
        val built = try {
            OperationRequests.build(call)
        } catch (e: ContractViolation) {
            // A contract breach is reported as a request-phase Invalid result, and nothing is
            // sent.
            return ApiResult.Invalid(e.message ?: "the request breaks the contract", ApiResult.Invalid.Phase.REQUEST)
        }

        val requestId = newRequestId()
        val headers = buildMap {
            // Header names are lowercased so that the keys added below overwrite any built header
            // that differs from them only in case.
            putAll(built.headers.mapKeys { it.key.lowercase() })
            put("x-request-id", requestId)
            // The token supplier is always called, but an authorization header is added only for
            // bearer operations.
            token()?.let { if (built.op.bearer) put("authorization", "Bearer $it") }
            // The content type is set only when a body is present.
            if (built.body != null) put("content-type", "application/json")
        }
        val request = FakeRequest(built.op.method, built.path, built.query, headers, built.body)

        val reply = try {
            transport.send(request)
        } catch (e: IOException) {
            // A thrown IOException and a networkError reply both become the same failure result,
            // carrying the idempotency key and request id.
            return ResultMapper.failure(built.op, call.idempotencyKey, e, requestId)
        }

        if (reply.networkError) {
            return ResultMapper.failure(
                built.op, call.idempotencyKey,
                IOException("the reply never arrived"), requestId,
            )
        }

        // An absent body is passed to ResultMapper as an empty string, and decoding is delegated
        // to OperationRequests.decode for the same operation.
        return ResultMapper.map(
            built.op, call.idempotencyKey,
            RawReply(
                reply.status,
                reply.headers.mapKeys { it.key.lowercase() },
                reply.body ?: "",
            ),
        ) { OperationRequests.decode(built.op, it) }
    }
}
