/*
 * Serializable merchant agreement acceptance, identified only by its required version string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class KycDraftRegulatoryAgreeMerchantAgreement(
    val version: String,
)
