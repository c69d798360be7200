/*
 * Lists account states and ties each one to the wire string that stands for it in serialized form.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AccountState.Serializer::class)
enum class AccountState(
    val wire: String,
) {
    Active("active"),
    Closing("closing"),
    Closed("closed"),
    Terminated("terminated"),
    Unknown(""),
    ;

    /**
     * Builds the serializer from all entries, maps each one through its wire field and passes
     * Unknown as the unknown entry.
     */
    object Serializer : WireEnumSerializer<AccountState>(
        name = "AccountState",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
