/*
 * Serializable record of one auth step: channel and status required, lockedUntil and sentTo
 * optional, defaulting to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AuthFlowStep(
    val channel: AuthChannel,
    val lockedUntil: String? = null,
    val sentTo: String? = null,
    val status: AuthStepStatus
)
