/*
 * Help block kinds paired with their wire strings; the nested serializer gives WireEnumSerializer
 * the entries, the wire getter and Unknown as its fallback value.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = HelpBlockType.Serializer::class)
enum class HelpBlockType(val wire: String) {
    Heading("heading"),
    Paragraph("paragraph"),
    BulletList("bullet_list"),
    Note("note"),
    Unknown("");

    object Serializer : WireEnumSerializer<HelpBlockType>("HelpBlockType", entries, HelpBlockType::wire, Unknown)
}
