/*
 * Serializable rejection of a KYC application, carrying reason text and a list of option items.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycApplicationRejection(
    val options: List<KycApplicationRejectionOptionsItem>,
    val reasonText: String,
)
