/*
 * Serializable record of one referred shop; timestamps and reward may be absent and default to
 * null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class ReferralsReferral(
    val invitedAt: String? = null,
    val joinedAt: String? = null,
    val paymentsDone: Int,
    val reward: Money? = null,
    val shopName: String,
    val state: ReferralsState,
)
