/*
 * Enum of reasons behind a device's state, serialized through WireEnumSerializer using each
 * entry's wire string.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DevicesStateReason.Serializer::class)
enum class DevicesStateReason(val wire: String) {
    OwnerSignout("owner_signout"),
    AccountSecured("account_secured"),
    ReplacedByNewPhone("replaced_by_new_phone"),
    Unknown(""),
    ;
    /**
     * The serializer receives the full entries list, so an entry added here with a new wire string
     * is covered without further change.
     */
    object Serializer : WireEnumSerializer<DevicesStateReason>("DevicesStateReason", DevicesStateReason.entries, { it.wire }, DevicesStateReason.Unknown)
}
