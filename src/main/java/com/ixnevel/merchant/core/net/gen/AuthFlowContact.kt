/*
 * Serializable record of where a code was sent, when it expires and when resending opens, plus the
 * next step.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AuthFlowContact(
    val channel: AuthChannel,
    val codeExpiresAt: String,
    val next: String,
    val resendAvailableAt: String,
    val sentTo: String,
    val status: String,
)
