/*
 * Holds three required strings describing a KYC draft's PEP details.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycDraftPepDetails(
    val pepName: String,
    val pepPosition: String,
    val wealthSource: String,
)
