/*
 * Immutable state in which only kind, chips, info and canChange must be given; every other field
 * defaults to an idle, empty, unlocked state with no failure.
 */
package com.ixnevel.merchant.feature.signup.kit

import com.ixnevel.merchant.core.repo.ScreenState

data class CodeUi(
    /** Which flow this serves. */
    val kind: FlowKind,
    val chips: List<StepChip>,
    val info: CodeInfo?,
    val canChange: Boolean,
    val code: String = "",
    val phase: CodePhase = CodePhase.IDLE,
    val attemptsLeft: Int? = null,
    val resending: Boolean = false,
    val lockedUntil: String? = null,
    val locked: Boolean = false,
    val failure: ScreenState? = null,
)
