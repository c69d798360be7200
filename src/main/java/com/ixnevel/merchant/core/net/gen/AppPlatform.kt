/*
 * Serializes app platforms as their wire strings through the shared enum serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AppPlatform.Serializer::class)
enum class AppPlatform(val wire: String) {
    Android("android"),
    Web("web"),
    /**
     * Unknown, with an empty wire string, is passed to the serializer as the unknown value.
     */
    Unknown("");

    object Serializer : WireEnumSerializer<AppPlatform>(
        name = "AppPlatform",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
