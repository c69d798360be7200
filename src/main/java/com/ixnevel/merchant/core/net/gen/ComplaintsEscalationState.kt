/*
 * Escalation states with wire strings; the annotation routes their serialization through the
 * nested Serializer object.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ComplaintsEscalationState.Serializer::class)
enum class ComplaintsEscalationState(val wire: String) {
    Open("open"),
    Answered("answered"),
    Unknown(""),
    ;

    /**
     * Receives the serial name, all entries, the wire-string getter and Unknown.
     */
    object Serializer : WireEnumSerializer<ComplaintsEscalationState>(
        "ComplaintsEscalationState",
        entries,
        { it.wire },
        Unknown,
    )
}
