/*
 * Says when payouts resume after an unlock, and each entry is paired with its serialized string.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SecurityUnlockedPayoutsResume.Serializer::class)
enum class SecurityUnlockedPayoutsResume(val wire: String) {
    NextSettlement("next_settlement"),
    Unknown("");

    /**
     * Passes every entry, the wire-string mapping and Unknown to WireEnumSerializer.
     */
    object Serializer : WireEnumSerializer<SecurityUnlockedPayoutsResume>(
        "SecurityUnlockedPayoutsResume", entries, { it.wire }, Unknown,
    )
}
