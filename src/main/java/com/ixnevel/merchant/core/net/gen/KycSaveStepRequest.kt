/*
 * Declares the sealed type that every KYC save-step body implements and binds it to a
 * OneOfSerializer configured with seven entries, one for each step body class.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.OneOfSerializer
import kotlinx.serialization.Serializable

/**
 * A request step body. Each step expects a different field set, so this is a
 * oneOf - serialization goes through the discriminating [Serializer].
 */
@Serializable(with = KycSaveStepRequest.Serializer::class)
sealed interface KycSaveStepRequest {

    /**
     * Each entry pairs a subtype's serializer with the property names that subtype declares; for
     * example, the regulatory set lists exactly its seven constructor properties. Any renamed or
     * added property must be mirrored here.
     */
    object Serializer : OneOfSerializer<KycSaveStepRequest>(
        KycSaveStepRequest::class,
        listOf(
            KycSaveStepRequestBusinessType.serializer() to setOf("businessType"),
            KycSaveStepRequestTier.serializer() to setOf("tier"),
            KycSaveStepPersonal.serializer() to setOf("dateOfBirth", "fullName", "nationality", "role"),
            KycSaveStepBusiness.serializer() to setOf("category", "expectedMonthlyVolumeBand", "legalName", "registrationType", "tradingName"),
            KycSaveStepAddress.serializer() to setOf("area", "city", "province", "sameAsPaymentLocation", "street"),
            KycSaveStepRegulatory.serializer() to setOf("agreeMerchantAgreement", "atl", "confirmAccurate", "fundSource", "ownersComplete", "pep", "taxResidency"),
            KycSaveStepPepDetails.serializer() to setOf("pepName", "pepPosition", "wealthSource"),
        )
    )
}
