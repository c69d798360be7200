/*
 * Models account removal as a sealed set of states, so any exhaustive `when` must handle Idle,
 * Asking and Removed.
 */
package com.ixnevel.merchant.feature.settlements.stl_account_detail

import com.ixnevel.merchant.core.outcome.StepUpState

/** Removal flow: idle → asking for the passcode → removed. */
sealed interface RemoveState {
    data object Idle : RemoveState

    /**
     * Every field defaults, so Asking() starts empty and idle.
     */
    data class Asking(
        val passcode: String = "",
        val stepUp: StepUpState = StepUpState(),
        val working: Boolean = false,
        val stepUpRequired: Boolean = false,
    ) : RemoveState

    data class Removed(val institution: String, val maskedNumber: String) : RemoveState
}
