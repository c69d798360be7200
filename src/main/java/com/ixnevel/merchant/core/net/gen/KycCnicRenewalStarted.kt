/*
 * Serializable response giving a started renewal's id and raw status string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycCnicRenewalStarted(
    val renewalId: String,
    val status: String,
)
