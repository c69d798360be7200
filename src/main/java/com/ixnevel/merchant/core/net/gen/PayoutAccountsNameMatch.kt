/*
 * Lists the outcomes of an account holder name comparison as a serializable enum, each tied to its
 * wire string. Encoding and decoding go through the nested Serializer, which is given every entry,
 * the wire getter and Unknown as its catch-all.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** Outcome of comparing the account holder name. */
@Suppress(
    "LargeClass",
    "LongMethod",
    "MagicNumber",
    "ForbiddenComment",
    "MaxLineLength",
    "ClassOrdering",
)
@Serializable(with = PayoutAccountsNameMatch.Serializer::class)
public enum class PayoutAccountsNameMatch(
    public val wire: String,
) {
    Pending("pending"),
    Match("match"),
    Partial("partial"),
    NoMatch("no_match"),

    /** Forward-compat catch-all. */
    Unknown(""),
    ;

    /**
     * Built from the entries list and the wire property rather than the Kotlin constant names, so
     * the wire strings above are what appear in payloads.
     */
    internal object Serializer : WireEnumSerializer<PayoutAccountsNameMatch>(
        name = "PayoutAccountsNameMatch",
        values = entries,
        wireOf = PayoutAccountsNameMatch::wire,
        unknown = Unknown,
    )
}
