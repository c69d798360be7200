/*
 * A stand-in OperationSender for the outcome tests: answers each call from a script keyed by
 * operation id and records every call it was sent.
 */
package com.ixnevel.merchant.core.outcome

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.OperationCall
import com.ixnevel.merchant.core.net.OperationSender
import com.ixnevel.merchant.core.net.gen.Problem
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Answers each operation with the next scripted result for it, in order. */
class ScriptedSender(vararg script: Pair<String, ApiResult<JsonElement>>) : OperationSender {
    private val left = script.toMutableList()

    /** Every call sent, in order. */
    val sent = mutableListOf<OperationCall>()

    override suspend fun send(call: OperationCall): ApiResult<JsonElement> {
        sent += call
        val next = left.first { it.first == call.operationId }
        left.remove(next)
        return next.second
    }

    companion object {
        fun ok(body: JsonObject, status: Int = 200): ApiResult<JsonElement> = ApiResult.Ok(body, status, false, null)

        /** A problem answer with [code] at [status] and the given extension members. */
        fun problem(code: String, status: Int, vararg ext: Pair<String, Int>): ApiResult<JsonElement> =
            ApiResult.Problem(
                status,
                Problem(code = code, status = status, title = code, traceId = "trace-1", type = "urn:ixnevel:problem:$code"),
                JsonObject(mapOf("code" to JsonPrimitive(code)) + ext.associate { it.first to JsonPrimitive(it.second) }),
                null,
                null,
            )
    }
}
