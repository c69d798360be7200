package com.ixnevel.merchant.feature.kyc.kyc_regulatory

/** Draft state for the regulatory form. */
data class RegulatoryForm(
    val pep: Boolean = false,
    val fundSource: String? = null,
    val taxResidency: String? = null,
    val atl: Boolean = false,
    val confirm: Boolean = false,
    val agree: Boolean = false,
    val noOtherOwners: Boolean = false,
)
