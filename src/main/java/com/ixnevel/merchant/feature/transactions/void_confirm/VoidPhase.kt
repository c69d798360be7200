package com.ixnevel.merchant.feature.transactions.void_confirm

import com.ixnevel.merchant.core.outcome.StepUpState
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.repo.ScreenState

/**
 * Phases of the void confirmation flow.
 */
sealed interface VoidPhase {
    /** No write attempted yet. */
    data object Idle : VoidPhase

    /** The void is not allowed. */
    data object NotAllowed : VoidPhase

    /** The void cutoff has passed. */
    data object CutoffPassed : VoidPhase

    /** The void is being submitted. */
    data object Submitting : VoidPhase

    /** The void was refused; [state] is the screen state to show and [write] the write result, if any. */
    data class Refused(val state: ScreenState?, val write: WriteResult? = null) : VoidPhase

    /** A passcode step-up is needed before the void; [busy] while it runs. */
    data class NeedsPasscode(val state: StepUpState = StepUpState(), val busy: Boolean = false) : VoidPhase

    /** The void is queued but not yet confirmed; [voidId] identifies it, [checking] and
     *  [stillChecking] track the confirmation check. */
    data class Unsettled(val voidId: String? = null, val checking: Boolean = false, val stillChecking: Boolean = false) : VoidPhase
}
