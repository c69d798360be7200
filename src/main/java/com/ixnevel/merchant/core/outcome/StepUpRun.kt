/*
 * Sealed result of a guarded action: it finished with a value, is blocked at a step-up state, or
 * was refused.
 */
package com.ixnevel.merchant.core.outcome

/** Where a guarded action stands. */
sealed interface StepUpRun<out T> {
    data class Done<T>(val result: T) : StepUpRun<T>

    data class Blocked(val state: StepUpState) : StepUpRun<Nothing>

    /** Refused, with the reason code. */
    data class Refused(val code: String) : StepUpRun<Nothing>
}
