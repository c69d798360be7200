/*
 * Help block tags paired with their wire strings; the nested serializer hands WireEnumSerializer
 * every entry, the wire getter and Unknown.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = HelpBlockTag.Serializer::class)
enum class HelpBlockTag(val wire: String) {
    Sample("sample"),
    Confirm("confirm"),
    Unknown("");

    object Serializer : WireEnumSerializer<HelpBlockTag>("HelpBlockTag", entries, HelpBlockTag::wire, Unknown)
}
