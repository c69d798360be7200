/*
 * Gives the outcome of a security unlock, unlocked or failed, and each entry is paired with its
 * serialized string.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SecurityUnlockedState.Serializer::class)
enum class SecurityUnlockedState(val wire: String) {
    Unlocked("unlocked"),
    Failed("failed"),
    Unknown("");

    /**
     * Hands the entries, the wire mapping and Unknown to WireEnumSerializer.
     */
    object Serializer : WireEnumSerializer<SecurityUnlockedState>(
        "SecurityUnlockedState", entries, { it.wire }, Unknown,
    )
}
