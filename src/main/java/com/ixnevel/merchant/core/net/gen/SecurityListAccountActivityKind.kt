/*
 * Pairs each account activity kind with its wire string, and gives the enum a serializer built
 * from those strings.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * Account activity kind. Wire values that match no entry decode to [Unknown].
 */
@Serializable(with = SecurityListAccountActivityKind.Serializer::class)
enum class SecurityListAccountActivityKind(val wire: String) {
    Money("money"),
    Team("team"),
    Security("security"),
    Unknown("");

    /**
     * Hands the base serializer all entries, their wire strings as keys, and Unknown as the
     * fallback entry.
     */
    object Serializer : WireEnumSerializer<SecurityListAccountActivityKind>(
        "SecurityListAccountActivityKind",
        entries,
        { it.wire },
        Unknown,
    )
}
