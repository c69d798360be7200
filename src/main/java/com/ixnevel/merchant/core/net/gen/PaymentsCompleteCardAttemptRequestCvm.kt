/*
 * Lists the cvm options, each with the wire string it stands for. The nested Serializer object
 * gives WireEnumSerializer every entry and reads each entry's wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PaymentsCompleteCardAttemptRequestCvm.Serializer::class)
public enum class PaymentsCompleteCardAttemptRequestCvm(public val wire: String) {
    Pin("pin"),
    None("none"),
    /**
     * Passed to the serializer as its unknown entry, and it is also part of entries.
     */
    Unknown("");

    public object Serializer : WireEnumSerializer<PaymentsCompleteCardAttemptRequestCvm>(
        name = "PaymentsCompleteCardAttemptRequestCvm",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
