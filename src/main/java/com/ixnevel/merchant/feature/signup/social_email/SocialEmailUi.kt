package com.ixnevel.merchant.feature.signup.social_email

import com.ixnevel.merchant.core.net.gen.AuthSignupFlowProviderCase
import com.ixnevel.merchant.core.net.gen.AuthStartSignupRequestVia
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.feature.signup.kit.StepChip

/**
 * UI state for the email step of a social sign-up: the entered email, its
 * validation flags, whether a send is in progress and the last failure.
 */
data class SocialEmailUi(
    val via: AuthStartSignupRequestVia,
    val case: AuthSignupFlowProviderCase,
    val chips: List<StepChip>,
    val email: String,
    val required: Boolean = false,
    val invalid: Boolean = false,
    val sending: Boolean = false,
    val failure: ScreenState? = null,
)
