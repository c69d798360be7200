/*
 * Nests the accepted merchant agreement version as its own JSON object.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycSaveStepRegulatoryAgreeMerchantAgreement(
    val version: String,
)
