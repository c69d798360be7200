/*
 * Enum of sign-out reasons, read and written as the text held in each entry's wire field.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DevicesSignedOutSignedOutReason.Serializer::class)
enum class DevicesSignedOutSignedOutReason(val wire: String) {
    OwnerSignout("owner_signout"),
    Unknown(""),
    ;
    /**
     * Gives WireEnumSerializer this enum's name, all entries, the wire getter and Unknown, so new
     * entries join automatically.
     */
    object Serializer : WireEnumSerializer<DevicesSignedOutSignedOutReason>("DevicesSignedOutSignedOutReason", DevicesSignedOutSignedOutReason.entries, { it.wire }, DevicesSignedOutSignedOutReason.Unknown)
}
