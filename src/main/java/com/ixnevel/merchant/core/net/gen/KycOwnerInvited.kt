/*
 * Holds the decoded reply to an owner invite; all four fields are plain Strings, with status kept
 * as raw text here.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KycOwnerInvited(
    @SerialName("inviteSentToMasked") val inviteSentToMasked: String,
    @SerialName("linkExpiresAt") val linkExpiresAt: String,
    @SerialName("ownerId") val ownerId: String,
    @SerialName("status") val status: String,
)
