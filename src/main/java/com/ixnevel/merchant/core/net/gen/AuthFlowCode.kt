package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** A one-time-code send result. */
@Serializable
data class AuthFlowCode(
    val channel: AuthChannel,
    val expiresAt: String,
    val previousCodeInvalidated: Boolean,
    val resendAvailableAt: String,
    val sentTo: String,
)
