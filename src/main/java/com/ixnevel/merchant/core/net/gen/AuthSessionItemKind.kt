/*
 * Enum of session kinds, each carrying the string used for it on the wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AuthSessionItemKind.Serializer::class)
public enum class AuthSessionItemKind(public val wire: String) {
    Phone("phone"),
    Web("web"),
    /** Fallback for unrecognised wire values. */
    Unknown(""),
    ;

    /**
     * Hands WireEnumSerializer every entry, the wire-string getter, and Unknown as the fallback
     * entry.
     */
    public object Serializer : WireEnumSerializer<AuthSessionItemKind>(
        "AuthSessionItemKind",
        entries,
        { it.wire },
        Unknown,
    )
}
