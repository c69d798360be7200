package com.ixnevel.merchant.feature.settlements.stl_manual

import com.ixnevel.merchant.core.outcome.StepUpState

/**
 * State of the release gate: the staged [passcode], the shared [stepUpState], whether the
 * form is [working], and whether the try-again re-entry is shown ([needsStepUp]).
 */
data class StlManualAsking(
    val passcode: String = "",
    val stepUpState: StepUpState = StepUpState(),
    val working: Boolean = false,
    val needsStepUp: Boolean = false,
)
