/*
 * Decision choices for a web-auth response, each paired with the wire string that the nested
 * Serializer is configured with.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = WebAuthRespondRequestDecision.Serializer::class)
public enum class WebAuthRespondRequestDecision(
    public val wire: String,
) {
    Approve("approve"),
    Decline("decline"),
    /** Fallback for wire values not known to this client. */
    Unknown(""),
    /**
     * The semicolon ends the entry list, which Kotlin requires before the nested Serializer
     * object.
     */
    ;

    public object Serializer : WireEnumSerializer<WebAuthRespondRequestDecision>(
        name = "WebAuthRespondRequestDecision",
        values = WebAuthRespondRequestDecision.entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
