/*
 * Holds whether leaving is in progress and any failure to show.
 */
package com.ixnevel.merchant.feature.signup.pin_leave

import com.ixnevel.merchant.core.repo.ScreenState

data class PinLeaveUi(
    val submitting: Boolean = false,
    val failure: ScreenState? = null,
)
