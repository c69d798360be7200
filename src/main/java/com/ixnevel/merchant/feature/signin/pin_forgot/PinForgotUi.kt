package com.ixnevel.merchant.feature.signin.pin_forgot

import com.ixnevel.merchant.core.net.gen.AuthPasscodeResetFlow
import com.ixnevel.merchant.core.repo.ScreenState

/** Pin Forgot UI model. */
data class PinForgotUi(
    val flow: AuthPasscodeResetFlow,
    val sending: Boolean = false,
    val lostOpen: Boolean = false,
    val failure: ScreenState? = null,
)
