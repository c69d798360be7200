/*
 * Maps the activity channel to its wire string through the shared wire-enum serializer, with
 * Unknown as the fallback value.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SecurityActivityItemChannel.Serializer::class)
enum class SecurityActivityItemChannel(val wire: String) {
    App("app"),
    Web("web"),
    /** Forward-compatibility sentinel only. */
    Unknown("");

    /**
     * Every entry, including Unknown, is passed as a known value.
     */
    object Serializer : WireEnumSerializer<SecurityActivityItemChannel>(
        name = "SecurityActivityItemChannel",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
