package com.ixnevel.merchant.feature.settlements.stl_tier_confirm

import com.ixnevel.merchant.core.outcome.StepUpState

/** The passcode step-up in flight. */
data class TierAsking(
    val passcode: String = "",
    val state: StepUpState = StepUpState(),
    val working: Boolean = false,
    val stepUpRequired: Boolean = false,
)
