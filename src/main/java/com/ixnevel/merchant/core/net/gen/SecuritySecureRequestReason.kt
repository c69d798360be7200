/*
 * Lists the reasons a secure request can give, each with its wire string, serialized through the
 * shared wire-enum serializer; NotMe is the only concrete reason.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SecuritySecureRequestReason.Serializer::class)
enum class SecuritySecureRequestReason(val wire: String) {
    NotMe("not_me"),
    /**
     * Unknown is the entry that unrecognized values decode to.
     */
    Unknown("");

    // Maps entries by their wire value, falling back to Unknown.
    object Serializer : WireEnumSerializer<SecuritySecureRequestReason>(
        "SecuritySecureRequestReason",
        SecuritySecureRequestReason.entries,
        { it.wire },
        Unknown,
    )
}
