/*
 * Names the stages of a limit request, each paired with a wire string that the nested Serializer
 * is given along with all entries.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = LimitsLimitRequestStepStep.Serializer::class)
enum class LimitsLimitRequestStepStep(val wire: String) {
    Sent("sent"),
    RiskReview("risk_review"),
    Decision("decision"),
    /**
     * Has an empty wire string, unlike the other entries, and is supplied to the serializer as its
     * unknownSentinel.
     */
    Unknown(""),
    ;

    object Serializer : WireEnumSerializer<LimitsLimitRequestStepStep>(
        name = "LimitsLimitRequestStepStep",
        values = LimitsLimitRequestStepStep.entries,
        wireOf = { it.wire },
        unknown = LimitsLimitRequestStepStep.Unknown,
    )
}
