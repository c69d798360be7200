/*
 * Carries a login flow's state decoded through kotlinx.serialization, keeping every timestamp as
 * an unparsed string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AuthLoginFlow(
    val codeExpiresAt: String,
    val flowExpiresAt: String,
    val flowId: String,
    val flowType: String,
    val mailTo: String,
    val order: List<AuthChannel>,
    val resendAvailableAt: String,
    val smsTo: String
)
