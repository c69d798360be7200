/*
 * Turns a write result into the tap screen's next step. failure picks an error, wait or ask-owner
 * state, or null when it doesn't recognise the result. isPending flags results that are still
 * unresolved. afterCancel chooses what follows a cancel, reusing failure before falling back to
 * Pending.
 */
package com.ixnevel.merchant.feature.tap.tap_ready

import com.ixnevel.merchant.core.outcome.problemNamed
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.ui.navigation.ScreenId
import java.util.concurrent.TimeUnit

/** The state a failure lands on. */
fun WriteResult.failure(here: ScreenId): ScreenState? = when {
    this is WriteResult.Failed -> ScreenStates.of(problem, here.wireframeId)
    this == WriteResult.Forbidden -> ScreenState.AskOwner
    // A missing retry delay becomes a zero-millisecond wait, and 5 seconds becomes 5000.
    this is WriteResult.RetryLater ->
        ScreenState.Wait(TimeUnit.SECONDS.toMillis(retryAfterSeconds ?: 0L))
    this is WriteResult.Invalid -> ScreenState.Error("contract-violation")
    this is WriteResult.Refused -> ScreenState.Error("refused")
    this == WriteResult.NeedsStepUp -> ScreenState.Error("step-up-required")
    this is WriteResult.ConfigChanged -> ScreenState.Error("config-changed")
    else -> null
}

fun WriteResult.isPending(): Boolean = this is WriteResult.Unknown ||
    this is WriteResult.Checking ||
    this is WriteResult.BlockedUnresolved ||
    this is WriteResult.OperatorReview ||
    this is WriteResult.Conflict ||
    this is WriteResult.InProgress ||
    this == WriteResult.NotSent

fun WriteResult.afterCancel(here: ScreenId): CancelNext = when {
    this is WriteResult.Success -> CancelNext.Cancelled
    // Success is checked first. The already-paid code counts only on a Failed result, so the same
    // code on another result falls through to the later branches.
    problemNamed?.code == "already-paid" && this is WriteResult.Failed -> CancelNext.Paid
    problemNamed?.code == "authorisation-in-progress" -> CancelNext.Unconfirmed
    // Anything left over becomes Failed when failure maps it; otherwise it stays Pending and keeps
    // the result.
    problemNamed?.code == "attempt-outcome-unknown" -> CancelNext.Unconfirmed
    else -> failure(here)?.let(CancelNext::Failed) ?: CancelNext.Pending(this)
}
