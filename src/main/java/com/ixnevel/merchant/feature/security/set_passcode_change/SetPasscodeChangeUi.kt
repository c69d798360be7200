package com.ixnevel.merchant.feature.security.set_passcode_change

import com.ixnevel.merchant.core.outcome.StepUpState
import com.ixnevel.merchant.feature.settings.settings.StFailure

/** Everything the screen renders. */
data class SetPasscodeChangeUi(
    val stage: PasscodeStage = PasscodeStage.Current,
    val typed: Int = 0,
    val working: Boolean = false,
    val stepUp: StepUpState = StepUpState(),
    val mismatch: Boolean = false,
    val tooSimple: Boolean = false,
    val askedAgain: Boolean = false,
    val failure: StFailure? = null,
    val refused: Boolean = false,
)
