/*
 * Maps account status values to and from their wire strings through WireEnumSerializer, keyed by
 * each entry's wire field.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AuthSessionAccountStatus.Serializer::class)
enum class AuthSessionAccountStatus(val wire: String) {
    Active("active"),
    Closing("closing"),
    Closed("closed"),
    Terminated("terminated"),
    Unknown("");

    /**
     * Unknown is passed separately from the entries list.
     */
    object Serializer : WireEnumSerializer<AuthSessionAccountStatus>("AuthSessionAccountStatus", entries, { it.wire }, Unknown)
}
