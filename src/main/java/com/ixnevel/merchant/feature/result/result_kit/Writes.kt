/*
 * Turns a result-screen write into a WriteSpec, decodes its response and picks the ScreenState
 * that each outcome leads to. spec reads the session once and returns null unless a SignedIn
 * principal is present. The resume lambda it builds is called later with the minted IntentEntry,
 * so the call's key comes from that entry and not from the caller. decode and code read a finished
 * result afterwards, and state chooses what the screen shows for each WriteResult kind.
 */
package com.ixnevel.merchant.feature.result.result_kit

import com.ixnevel.merchant.core.net.OperationCall
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.outcome.AcquireSpec
import com.ixnevel.merchant.core.outcome.IntentEntry
import com.ixnevel.merchant.core.outcome.Sender
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.outcome.WriteSpec
import com.ixnevel.merchant.core.outcome.problemNamed
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonElement
import java.util.concurrent.TimeUnit

/**
 * Shared write-path helpers for the result screens: builds the [WriteSpec] for an operation, decodes a success
 * response, and maps a [WriteResult] to a [ScreenState].
 */
internal object Writes {

    /**
     * Error key for every result that no earlier branch of state matches, including outcomes it
     * does not name.
     */
    private const val NOT_SENT = "not-sent"

    /**
     * The [WriteSpec] for [operation] on [scope], acquired for the signed-in principal and tenant; the resume step
     * builds an [OperationCall] on [path] with [body], carrying the minted intent's own key [IntentEntry.key].
     * Null when nobody is signed in.
     */
    fun spec(
        graph: AppGraph,
        operation: String,
        scope: Map<String, String>,
        path: Map<String, String>,
        body: JsonElement?,
    ): WriteSpec? {
        // A null session state ends here with a null spec, so callers can skip the write entirely.
        val me = graph.session.state.value ?: return null
        // Sender repeats the principal and tenant given to AcquireSpec, so the write is acquired
        // and sent under the same signed-in identity.
        return WriteSpec(
            AcquireSpec(
                me.principalId,
                me.tenantId,
                operation,
                scope,
                Sender(me.principalId, me.tenantId),
            ),
            { entry: IntentEntry ->
                OperationCall(operation, path, body = body, idempotencyKey = entry.key)
            },
        )
    }

    /** Decodes a success response with [serializer]; null when it cannot be decoded. */
    fun <T> decode(done: WriteResult.Success, serializer: KSerializer<T>): T? = try {
        apiJson.decodeFromJsonElement(serializer, done.response.value)
    } catch (_: Throwable) {
        // Any Throwable from decoding is caught and reported as null, so a caller sees the same
        // null for every kind of decoding error.
        null
    }

    /**
     * Maps a write result to the screen state:
     *  - a failure → its problem's own state ([ScreenStates.of]);
     *  - forbidden → ask the owner;
     *  - retry later → a countdown wait;
     *  - unknown, checking, blocked or under review → re-check;
     *  - anything else → a not-sent error.
     */
    fun state(result: WriteResult, here: ScreenId): ScreenState = when {
        // Failed is checked first, so its problem alone decides the state before any other branch
        // is tried.
        result is WriteResult.Failed -> ScreenStates.of(result.problem, here.wireframeId)
        // Forbidden is matched by equality as a single value, not by type like the other branches.
        result == WriteResult.Forbidden -> ScreenState.AskOwner
        // A missing retryAfterSeconds gives a zero-millisecond wait; for example, 30 seconds
        // becomes Wait(30000).
        result is WriteResult.RetryLater -> ScreenState.Wait(TimeUnit.SECONDS.toMillis(result.retryAfterSeconds ?: 0L))
        result is WriteResult.Unknown || result is WriteResult.Checking ||
            result is WriteResult.BlockedUnresolved || result is WriteResult.OperatorReview -> ScreenState.Checking
        else -> ScreenState.Error(NOT_SENT)
    }

    /** The named problem's `code`, else null. */
    fun code(result: WriteResult): String? = result.problemNamed?.code
}
