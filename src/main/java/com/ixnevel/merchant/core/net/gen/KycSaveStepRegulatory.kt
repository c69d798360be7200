/*
 * Carries the regulatory KYC step's answers as one serializable KycSaveStepRequest variant.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Property names must match this variant's key set in KycSaveStepRequest.Serializer.
 */
@Serializable
data class KycSaveStepRegulatory(
    val agreeMerchantAgreement: KycSaveStepRegulatoryAgreeMerchantAgreement,
    val atl: Boolean,
    val confirmAccurate: Boolean,
    val fundSource: KycFundSource,
    val ownersComplete: Boolean,
    val pep: Boolean,
    val taxResidency: KycTaxResidency,
) : KycSaveStepRequest
