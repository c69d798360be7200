/*
 * Two flags, one per alert channel: email and SMS.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AuthFlowCompletedAlertSent(
    val email: Boolean,
    val sms: Boolean,
)
