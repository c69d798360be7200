/*
 * A step-up token with its purpose and expiry, decoded as an AuthStepUp.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class StepUpToken(
    val expiresAt: String,
    val purpose: StepUpPurpose,
    val stepUpToken: String,
) : AuthStepUp
