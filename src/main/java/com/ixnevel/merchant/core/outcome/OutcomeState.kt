/*
 * Holds the phase, busy flag, check count and note of the outcome screen. The copy property
 * recomputes its wording through OutcomeWording on every read.
 */
package com.ixnevel.merchant.core.outcome

data class OutcomeState(
    val phase: Phase,
    val busy: Boolean = false,
    /** How many status checks have run. */
    val checks: Int = 0,
    /** The note shown beside the phase. */
    val note: Note? = null,
) {
    val copy: OutcomeCopy get() = OutcomeWording.of(this)
}
