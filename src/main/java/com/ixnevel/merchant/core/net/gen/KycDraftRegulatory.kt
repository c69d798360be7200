/*
 * Serializable regulatory answers of a KYC draft; the agreement alone may be omitted, decoding as
 * null, while other absent fields fail.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class KycDraftRegulatory(
    val agreeMerchantAgreement: KycDraftRegulatoryAgreeMerchantAgreement? = null,
    val atl: Boolean,
    val confirmAccurate: Boolean,
    val fundSource: KycFundSource,
    val ownersComplete: Boolean,
    val pep: Boolean,
    val taxResidency: KycTaxResidency,
)
