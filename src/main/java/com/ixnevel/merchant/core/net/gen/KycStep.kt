/*
 * Names each KYC step by its wire string, as returned in a save result's nextStep, with Unknown as
 * the serializer fallback.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycStep.Serializer::class)
enum class KycStep(val wire: String) {
    BusinessType("business_type"),
    Tier("tier"),
    Personal("personal"),
    Business("business"),
    Id("id"),
    Documents("documents"),
    Selfie("selfie"),
    Address("address"),
    Regulatory("regulatory"),
    Review("review"),
    Unknown(""),
    ;

    /**
     * Uses the same wire-enum serializer setup as KycSaveStepResultBlocked, built from this enum's
     * entries and wire mapping.
     */
    internal object Serializer : WireEnumSerializer<KycStep>(
        name = "KycStep",
        values = KycStep.entries,
        wireOf = { it.wire },
        unknown = KycStep.Unknown,
    )

}
