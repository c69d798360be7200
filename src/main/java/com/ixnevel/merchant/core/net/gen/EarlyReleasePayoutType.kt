/*
 * Maps early-release payout types to their wire strings; serialization goes through a shared
 * wire-enum serializer given every entry, each entry's wire string, and Unknown.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = EarlyReleasePayoutType.Serializer::class)
enum class EarlyReleasePayoutType(val wire: String) {
    EarlyRelease("early_release"),
    Unknown("");

    internal object Serializer : WireEnumSerializer<EarlyReleasePayoutType>("EarlyReleasePayoutType", entries, { it.wire }, Unknown)
}
