/*
 * Closure-reason enum that is read and written as snake_case wire strings through
 * WireEnumSerializer, with Unknown as the fallback entry.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer

@kotlinx.serialization.Serializable(with = AccountClosureReason.Serializer::class)
enum class AccountClosureReason(val wire: String) {
    ClosingBusiness("closing_business"),
    FeesTooHigh("fees_too_high"),
    SwitchingProvider("switching_provider"),
    Other("other"),

    /** Forward-compatibility fallback for unknown enum values. */
    Unknown("");

    /**
     * The serializer is built from all entries plus the wire lookup, so adding a reason needs only
     * a new entry with its string.
     */
    object Serializer : WireEnumSerializer<AccountClosureReason>(
        name = "AccountClosureReason",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
