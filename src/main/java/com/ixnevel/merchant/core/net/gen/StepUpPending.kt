/*
 * Carries a pending step-up's expiry, state and ID, implementing AuthStepUp.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class StepUpPending(
    val expiresAt: String,
    val state: String,
    val stepUpId: String,
) : AuthStepUp
