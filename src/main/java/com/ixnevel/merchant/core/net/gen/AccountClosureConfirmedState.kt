/*
 * Closure-state enum that is read and written as its wire strings through WireEnumSerializer, with
 * Pending as its only named state.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer

@kotlinx.serialization.Serializable(with = AccountClosureConfirmedState.Serializer::class)
enum class AccountClosureConfirmedState(val wire: String) {
    Pending("pending"),

    /** Forward-compatibility fallback for unknown enum values. */
    Unknown("");

    /**
     * Passes every entry, each entry's wire string and Unknown as the fallback to the shared
     * serializer, so this enum needs no serializer code of its own.
     */
    object Serializer : WireEnumSerializer<AccountClosureConfirmedState>(
        name = "AccountClosureConfirmedState",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
