/*
 * Which channel, sim or email, was lost in a recovery, converted to and from wire strings through
 * WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = RecoveryLostChannel.Serializer::class)
enum class RecoveryLostChannel(val wire: String) {
    Sim("sim"),
    Email("email"),
    Unknown("");
    /**
     * Passes the type name, the entries, the wire getter and Unknown.
     */
    object Serializer : WireEnumSerializer<RecoveryLostChannel>("RecoveryLostChannel", entries, { it.wire }, Unknown)
}
