package com.ixnevel.merchant.core.outcome

/**
 * Per-operation step-up state: the current [phase], the remaining tries and the lockout deadline,
 * if any.
 */
public data class StepUpState(
    val phase: StepUpPhase = StepUpPhase.IDLE,
    val triesLeft: Int? = null,
    val lockedUntil: String? = null,
)
