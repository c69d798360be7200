/*
 * Lists the client surfaces a config value can be shown to, each paired with its snake_case wire
 * string.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** ConfigValueVisibleToItem — serialized as its [wire] string; [Unknown] stands for unrecognised values. */
@Serializable(with = ConfigValueVisibleToItem.Serializer::class)
enum class ConfigValueVisibleToItem(val wire: String) {
    App("app"),
    MerchantWeb("merchant_web"),
    Backoffice("backoffice"),
    PartnerConsole("partner_console"),
    Unknown("");

    /**
     * Takes the same serializer arguments as the other wire enums: serial name, entries, wire
     * getter and fallback.
     */
    object Serializer : WireEnumSerializer<ConfigValueVisibleToItem>(
        "ConfigValueVisibleToItem", entries, { it.wire }, Unknown,
    )
}
