/*
 * Escalation levels, each carrying its wire string, serialized by a nested WireEnumSerializer
 * object.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ComplaintsEscalationLevel.Serializer::class)
enum class ComplaintsEscalationLevel(val wire: String) {
    ComplaintsOfficer("complaints_officer"),
    BankingMohtasib("banking_mohtasib"),
    Unknown(""),
    ;

    /**
     * The class annotation binds this object, so every ComplaintsEscalationLevel field serializes
     * through it.
     */
    object Serializer : WireEnumSerializer<ComplaintsEscalationLevel>(
        "ComplaintsEscalationLevel",
        entries,
        { it.wire },
        Unknown,
    )
}
