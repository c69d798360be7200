package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * The current signup-flow state.
 */
@Serializable
data class AuthSignupFlow(
    val codeExpiresAt: String,
    val codeSentTo: String? = null,
    val flowExpiresAt: String,
    val flowId: String,
    val flowType: String,
    val next: AuthSignupFlowNext,
    val order: List<AuthChannel>,
    val providerCase: AuthSignupFlowProviderCase? = null,
    val providerEmail: String? = null,
    val resendAvailableAt: String,
    val steps: List<AuthSignupFlowStepsItem>,
)
