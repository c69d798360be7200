/*
 * Drives an uncertain payment outcome toward a settled phase, one injected check at a time. The
 * caller invokes checkNow repeatedly while the phase is CHECKING; each call marks the state in
 * flight, awaits the checker, and replaces the state with a phase chosen through the companion
 * mappings plus an updated check count. Every change goes through move, which records the state
 * and notifies onState until dispose is called. The companion mappings hold no state and also
 * serve callers that turn payment statuses or write results into phases.
 */
package com.ixnevel.merchant.core.outcome

import com.ixnevel.merchant.core.net.PaymentUi
import com.ixnevel.merchant.core.net.PaymentUiState
import com.ixnevel.merchant.core.net.gen.PaymentResolutionStatus
import com.ixnevel.merchant.core.net.gen.PaymentStatus

/**
 * The resolve loop for CHECKING: each [checkNow] asks the injected checker once and moves the state
 * according to its answer. The checker is injected so callers (and tests) drive [checkNow] directly.
 */
public class UnknownOutcomeController(
    phase: Phase,
    private val check: suspend () -> Check,
) {
    /** Subscriber for state changes (defaults to no-op). */
    private var onState: (OutcomeState) -> Unit = {}

    /** Replaces the subscriber for state changes. */
    public fun setOnState(listener: (OutcomeState) -> Unit) {
        onState = listener
    }

    /**
     * Only move assigns this after construction, so it matches the last value sent to onState
     * until dispose is called.
     */
    public var state: OutcomeState = OutcomeState(phase = phase)
        private set

    private var disposed = false
    /**
     * Guards against overlapping checkNow calls; it is set before the checker is awaited and reset
     * in finally.
     */
    private var inFlight = false

    /** Stops emitting to [onState]; the state itself still changes. */
    public fun dispose() {
        disposed = true
    }

    /**
     * The state is always updated; only the notification depends on disposed.
     */
    private fun move(next: OutcomeState) {
        state = next
        if (!disposed) onState(next)
    }

    /**
     * One check, skipped while another is running or when the phase is not CHECKING. A definitive,
     * recovered or still-unknown answer counts a check; no answer, a manual check or a problem keep
     * CHECKING without counting one. An exception clears the in-flight flag and is rethrown.
     */
    public suspend fun checkNow() {
        // A second call during a pending check returns at once without touching state, and once
        // the phase leaves CHECKING no further check can run.
        if (inFlight || state.phase != Phase.CHECKING) return
        inFlight = true
        move(state.copy(busy = true))
        try {
            // Counts are built from the value read before the suspending call; for example, two
            // prior checks and a Definite answer give checks = 3.
            val snapshot = state.checks
            when (val r = check()) {
                is Check.Definite -> move(OutcomeState(phase = phaseOf(r.resolution.status), busy = false, checks = snapshot + 1))
                is Check.Recovered -> move(OutcomeState(phase = phaseOfRecovered(r.status), busy = false, checks = snapshot + 1))
                is Check.Checking -> move(OutcomeState(phase = Phase.CHECKING, busy = false, checks = snapshot + 1, note = Note.STILL_UNKNOWN))
                // These outcomes do not count as a check.
                is Check.NoAnswer -> move(OutcomeState(phase = Phase.CHECKING, busy = false, checks = snapshot, note = Note.NO_ANSWER))
                is Check.ManualCheck -> move(OutcomeState(phase = Phase.CHECKING, busy = false, checks = snapshot, note = Note.MANUAL_CHECK))
                is Check.Problem -> move(OutcomeState(phase = Phase.CHECKING, busy = false, checks = snapshot, note = Note.PROBLEM))
            }
        } catch (t: Throwable) {
            // Keeps the phase and count but clears the in-flight flag for subscribers before
            // rethrowing.
            move(state.copy(busy = false))
            throw t
        } finally {
            // Runs on every exit, so a later checkNow is never blocked by a stale flag.
            inFlight = false
        }
    }

    public companion object {
        /** Maps a resolution status to a phase; anything not settled stays CHECKING. */
        public fun phaseOf(status: PaymentResolutionStatus): Phase =
            when (status) {
                PaymentResolutionStatus.Succeeded -> Phase.SUCCESS
                PaymentResolutionStatus.NotCharged -> Phase.NOT_CHARGED
                PaymentResolutionStatus.Reversed -> Phase.REVERSED
                PaymentResolutionStatus.ReversalFailed -> Phase.REVERSAL_FAILED
                // Unsettled statuses leave the phase at CHECKING, so a later checkNow runs again.
                PaymentResolutionStatus.StillUnknown,
                PaymentResolutionStatus.ReversalPending,
                PaymentResolutionStatus.Unknown,
                -> Phase.CHECKING
            }

        /** Maps a recovered payment status to a phase; any other status stays CHECKING. */
        public fun phaseOfRecovered(status: PaymentStatus): Phase =
            when (status) {
                PaymentStatus.Succeeded -> Phase.SUCCESS
                PaymentStatus.Declined,
                PaymentStatus.Failed,
                PaymentStatus.Cancelled,
                PaymentStatus.Voided,
                -> Phase.NOT_CHARGED
                PaymentStatus.Reversed -> Phase.REVERSED
                else -> Phase.CHECKING
            }

        /**
         * Map a [PaymentStatus] to a run phase. `IN_PROGRESS`, `FAILED` and `VOIDED` map to null.
         */
        public fun phaseOfPayment(status: PaymentStatus): Phase? =
            when (PaymentUi.of(status)) {
                // Delegates to PaymentUi.of; UI states with no matching run phase yield null.
                PaymentUiState.SUCCESS -> Phase.SUCCESS
                PaymentUiState.NOT_CHARGED -> Phase.NOT_CHARGED
                PaymentUiState.REVERSED -> Phase.REVERSED
                PaymentUiState.CHECKING -> Phase.CHECKING
                PaymentUiState.VOIDED, PaymentUiState.IN_PROGRESS, PaymentUiState.FAILED -> null
            }

        /** [WriteResult.Unknown] and [WriteResult.Checking] map to CHECKING; any other result to null. */
        public fun phaseOfWrite(result: WriteResult): Phase? =
            if (result is WriteResult.Unknown || result is WriteResult.Checking) Phase.CHECKING else null
    }
}
