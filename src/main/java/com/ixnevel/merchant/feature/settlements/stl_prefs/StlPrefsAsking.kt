package com.ixnevel.merchant.feature.settlements.stl_prefs

import com.ixnevel.merchant.core.outcome.StepUpState

/** Step-up prompt state: the entered passcode and the step-up progress. */
data class StlPrefsAsking(
    val passcode: String = "",
    val state: StepUpState = StepUpState(),
    val working: Boolean = false,
    val refused: Boolean = false,
)
