/*
 * Payload for a finished authentication flow, bundling session tokens, user, merchant, device and
 * alert results.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Only payoutHold has a default, so it alone may be absent when decoding.
 */
@Serializable
data class AuthFlowCompleted(
    val alertSent: AuthFlowCompletedAlertSent,
    val device: AuthFlowCompletedDevice,
    val merchant: SessionMerchant,
    val otherDevicesSignedOut: List<String>,
    val payoutHold: AuthFlowCompletedPayoutHold? = null,
    val session: SessionTokens,
    val user: SessionUser,
)
