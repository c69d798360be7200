package com.ixnevel.merchant.feature.settlements.stl_manual

import com.ixnevel.merchant.core.outcome.StepUpState

/**
 * State of the release gate: the staged [passcode], the shared [stepUp] state, whether the
 * form is [working], and whether the try-again re-entry is shown ([again]).
 */
internal data class StlManualAsking(
    val passcode: String = "",
    val stepUp: StepUpState = StepUpState(),
    val working: Boolean = false,
    val again: Boolean = false,
)
