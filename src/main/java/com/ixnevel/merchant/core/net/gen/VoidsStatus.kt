/*
 * Converts a void's status, including Pending, between wire strings and enum constants through the
 * shared wire-enum serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** Wire enum for com.ixnevel.merchant.core.net.gen.VoidsStatus. Unknown values fall back to [Unknown]. */
@Serializable(with = VoidsStatus.Serializer::class)
enum class VoidsStatus(val wire: String) {
    Pending("pending"),
    /**
     * UnknownValue matches the literal wire string "unknown", unlike the Unknown fallback.
     */
    UnknownValue("unknown"),
    Succeeded("succeeded"),
    Failed("failed"),
    Unknown("");

    /**
     * The serializer matches wire text across all entries and uses Unknown when nothing matches.
     */
    object Serializer : WireEnumSerializer<VoidsStatus>(
        "VoidsStatus", entries, { it.wire }, Unknown)
}
