/*
 * Enum of session states whose serial form is each entry's wire string, converted through the
 * shared WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DevicesSignedOutSessionState.Serializer::class)
enum class DevicesSignedOutSessionState(val wire: String) {
    SignedOut("signed_out"),
    Unknown(""),
    ;
    /**
     * Hands over the enum name, every entry, the wire getter and Unknown as the last argument.
     */
    object Serializer : WireEnumSerializer<DevicesSignedOutSessionState>("DevicesSignedOutSessionState", DevicesSignedOutSessionState.entries, { it.wire }, DevicesSignedOutSessionState.Unknown)
}
