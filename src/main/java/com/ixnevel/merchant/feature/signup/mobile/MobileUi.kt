package com.ixnevel.merchant.feature.signup.mobile

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.feature.signup.kit.StepChip

/** State shown by the mobile number step. */
data class MobileUi(
    val login: Boolean,
    val chips: List<StepChip> = emptyList(),
    val emailVerified: Boolean = false,
    val mobile: String = "",
    val required: Boolean = false,
    val invalid: Boolean = false,
    val known: Boolean = false,
    val other: Boolean = false,
    val sending: Boolean = false,
    val failure: ScreenState? = null,
)
