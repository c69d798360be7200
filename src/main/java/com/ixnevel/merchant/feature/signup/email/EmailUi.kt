/*
 * Immutable screen state for the signup email step: the entered address, separate validation
 * flags, a sending flag and an optional failure.
 */
package com.ixnevel.merchant.feature.signup.email

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.feature.signup.kit.StepChip

data class EmailUi(
    val second: Boolean = false,
    val chips: List<StepChip> = emptyList(),
    val mobileVerified: Boolean = false,
    val email: String = "",
    val required: Boolean = false,
    val invalid: Boolean = false,
    val exists: Boolean = false,
    val other: Boolean = false,
    val sending: Boolean = false,
    val failure: ScreenState? = null,
)
