/*
 * Defines the CNIC-check statuses, each paired with its wire string, and hands serialization to a
 * shared wire-enum serializer built from all entries, their wire strings and one fallback entry.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * CNIC-check status as sent on the wire; any value not listed here decodes to [Unknown].
 */
@Serializable(with = KycCnicCheckStatus.Serializer::class)
public enum class KycCnicCheckStatus(
    public val wire: String,
) {
    Checking("checking"),

    Read("read"),

    NoMatch("no_match"),

    NadraUnavailable("nadra_unavailable"),

    InUse("in_use"),

    Expired("expired"),

    NameMismatch("name_mismatch"),

    /**
     * Fallback for any wire string not matched by the entries above, so a status the server adds
     * later decodes here instead of failing.
     */
    Unknown(""),
    /**
     * This semicolon closes the entry list and is required because the Serializer object is
     * declared after the entries.
     */
    ;

    /**
     * Maps each entry to and from its [wire] value, falling back to [Unknown].
     */
    public object Serializer : WireEnumSerializer<KycCnicCheckStatus>(
        name = "KycCnicCheckStatus",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
