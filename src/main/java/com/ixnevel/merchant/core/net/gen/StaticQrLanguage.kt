/*
 * Pairs each QR language with its wire string and serializes the enum through WireEnumSerializer,
 * keyed by those strings.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = StaticQrLanguage.Serializer::class)
enum class StaticQrLanguage(val wire: String) {
    En("en"),
    Ur("ur"),
    Unknown("");
    /**
     * Unknown is given to the serializer as its unknown value.
     */
    object Serializer : WireEnumSerializer<StaticQrLanguage>(
        name = "StaticQrLanguage",
        values = StaticQrLanguage.entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
