package com.ixnevel.merchant.core.outcome

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.ProblemTreatments
import kotlinx.serialization.json.JsonElement

/**
 * WriteResult — a sealed model of the outcome of a write, so callers can handle
 * every case exhaustively with `when`.
 */
sealed interface WriteResult {

    /** The write has started and is still running. */
    data object InProgress : WriteResult

    /** The write was confirmed as done; [how] describes how it was confirmed. */
    data class Resolved(val how: String) : WriteResult

    /** The write was confirmed as not done, with optional detail from the server. */
    data class ResolvedFailed(val detail: JsonElement?) : WriteResult

    /** The server answered successfully. */
    data class Success(val response: ApiResult.Ok<JsonElement>) : WriteResult

    /** The outcome of the write is not known. */
    data class Unknown(val entry: IntentEntry, val resumed: Boolean, val problem: ApiResult.Problem? = null) : WriteResult

    /** The same write was already sent with different details. */
    data class Conflict(val text: String = "This was already sent with different details") : WriteResult

    /** The outcome needs to be confirmed by operations. */
    data class OperatorReview(val entry: IntentEntry, val why: String, val offer: String = "Ask operations to confirm") : WriteResult

    /** The write needs an additional confirmation from the user. */
    data object NeedsStepUp : WriteResult

    /** The write was refused for [reason]. */
    data class Refused(val reason: String) : WriteResult

    /** The configuration changed; [currentConfigVersion] is the version now in effect, if known. */
    data class ConfigChanged(val currentConfigVersion: Int?) : WriteResult

    /** The write can be retried later, optionally after [retryAfterSeconds]. */
    data class RetryLater(val retryAfterSeconds: Long?) : WriteResult

    /** The write is blocked because an earlier outcome could not be confirmed yet. */
    data class BlockedUnresolved(val entry: IntentEntry, val text: String = "We could not confirm this yet") : WriteResult

    /** The write was not sent. */
    data object NotSent : WriteResult

    /** The outcome is being checked; [pending] lists what is still open. */
    data class Checking(val entry: IntentEntry, val pending: List<String>) : WriteResult

    /** The write is not allowed. */
    data object Forbidden : WriteResult

    /** The write was rejected as invalid. */
    data class Invalid(val message: String) : WriteResult

    /** The write failed with [problem], to be handled as [treatment] says. */
    data class Failed(val problem: ApiResult.Problem, val treatment: ProblemTreatments.Resolved) : WriteResult
}
