/*
 * Session-creation methods that serialize as their lowercase wire string rather than their
 * constant name, through a nested WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AuthCreateSessionRequestMethod.Serializer::class)
enum class AuthCreateSessionRequestMethod(val wire: String) {
    Passcode("passcode"),
    Biometric("biometric"),
    /**
     * Unknown has an empty wire string and is the value handed to the serializer as its fallback.
     */
    Unknown(""),
    ;

    object Serializer : WireEnumSerializer<AuthCreateSessionRequestMethod>(
        name = "AuthCreateSessionRequestMethod",
        values = AuthCreateSessionRequestMethod.entries,
        wireOf = { it.wire },
        unknown = AuthCreateSessionRequestMethod.Unknown,
    )
}
