/*
 * Ties each dispute timeline step to the string it is sent as on the wire, and is serialized the
 * same way as the step state enum.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DisputesTimelineStepStep.Serializer::class)
enum class DisputesTimelineStepStep(val wire: String) {
    Disputed("disputed"),
    Held("held"),
    /**
     * Multi-word steps are snake_case on the wire, so their wire strings differ from the entry
     * names.
     */
    ResponseDue("response_due"),
    ProofSent("proof_sent"),
    BankReviewing("bank_reviewing"),
    Accepted("accepted"),
    Outcome("outcome"),
    Unknown("");

    object Serializer : WireEnumSerializer<DisputesTimelineStepStep>(
        "DisputesTimelineStepStep",
        DisputesTimelineStepStep.entries,
        DisputesTimelineStepStep::wire,
        DisputesTimelineStepStep.Unknown,
    )
}
