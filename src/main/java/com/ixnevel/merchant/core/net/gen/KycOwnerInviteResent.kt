/*
 * Serializable record of a resent owner invite: send time, link expiry and masked recipient.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycOwnerInviteResent(
    val linkExpiresAt: String,
    val sentAt: String,
    val sentToMasked: String,
)
