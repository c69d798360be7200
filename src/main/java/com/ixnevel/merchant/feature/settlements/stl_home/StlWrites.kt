/*
 * Builds write specs for settlement operations and decodes their successful responses. In spec,
 * the acquire step and the network call are tied together: the OperationCall is built later from
 * the entry passed to the lambda, and that entry's key becomes the idempotency key.
 */
package com.ixnevel.merchant.feature.settlements.stl_home

import com.ixnevel.merchant.core.net.OperationCall
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.outcome.AcquireSpec
import com.ixnevel.merchant.core.outcome.Sender
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.outcome.WriteSpec
import com.ixnevel.merchant.di.AppGraph

import java.util.UUID

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonElement

/**
 * Builds the specs for the settlement writes: the sender is taken from the
 * signed-in session; without a session no spec is made.
 */
object StlWrites {

    /**
     * Returns null when no one is signed in, so callers must handle a missing spec before sending.
     */
    fun spec(
        graph: AppGraph,
        operation: String,
        scope: Map<String, String>,
        path: Map<String, String>,
        body: JsonElement?,
        headers: Map<String, String> = emptyMap(),
    ): WriteSpec? {
        val me = graph.session.state.value ?: return null
        val sender = Sender(me.principalId, me.tenantId)
        // The same operation name goes into both the acquire spec and the call, which keeps the
        // two matched.
        val acquire = AcquireSpec(
            principalId = me.principalId,
            tenantId = me.tenantId,
            operation = operation,
            scope = scope,
            sender = sender,
        )
        return WriteSpec(acquire) { entry ->
            OperationCall(
                operationId = operation,
                path = path,
                body = body,
                idempotencyKey = entry.key,
                headers = headers,
            )
        }
    }

    /** Decodes the response body with the shared API codec; null when it can't be read. */
    fun <T> decode(done: WriteResult.Success, serializer: KSerializer<T>): T? =
        runCatching { apiJson.decodeFromJsonElement(serializer, done.response.value as JsonElement) }.getOrNull()

    /**
     * Each call yields a new random version-4 UUID string.
     */
    fun newKey(): String = UUID.randomUUID().toString()
}
