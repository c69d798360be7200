/*
 * Serializable contact record with channel and masked value; payoutHoldUntil may be omitted and
 * defaults to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class AuthFlowVerifiedContactCommitted(
    val channel: AuthChannel,
    val maskedValue: String,
    val payoutHoldUntil: String? = null,
)
