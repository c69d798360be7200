/*
 * Lists the profile reveal options with their wire strings, and Serializer receives all entries,
 * that mapping and Unknown.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable(with = MeGetProfileReveal.Serializer::class)
enum class MeGetProfileReveal(val wire: String) {
    Contacts("contacts"),
    Unknown("");
    object Serializer : com.ixnevel.merchant.core.net.WireEnumSerializer<MeGetProfileReveal>(
        "MeGetProfileReveal", entries, { it.wire }, Unknown
    )
}
