/*
 * Converts a resolved void's status between its wire strings and enum constants through the shared
 * wire-enum serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** Wire enum for com.ixnevel.merchant.core.net.gen.VoidsResolvedVoid.status. Unknown values fall back to [Unknown]. */
@Serializable(with = VoidsResolvedVoidStatus.Serializer::class)
enum class VoidsResolvedVoidStatus(val wire: String) {
    Succeeded("succeeded"),
    Failed("failed"),
    /**
     * UnknownValue matches the literal wire string "unknown" and is a separate constant from the
     * Unknown fallback.
     */
    UnknownValue("unknown"),
    Unknown("");

    /**
     * The serializer is given every entry, the wire-string lookup and the fallback constant.
     */
    object Serializer : WireEnumSerializer<VoidsResolvedVoidStatus>(
        "VoidsResolvedVoidStatus", entries, { it.wire }, Unknown)
}
