/*
 * Lists the groups a config value belongs to, each paired with the snake_case string used on the
 * wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** ConfigValueGroup — serialized as its [wire] string; [Unknown] stands for unrecognised values. */
@Serializable(with = ConfigValueGroup.Serializer::class)
enum class ConfigValueGroup(val wire: String) {
    MoneyCycle("money_cycle"),
    Fees("fees"),
    Limits("limits"),
    Payments("payments"),
    Refunds("refunds"),
    IdentitySecurity("identity_security"),
    Platform("platform"),
    Unknown("");

    /**
     * Hands the shared serializer the serial name, every entry, the wire getter and the fallback
     * entry.
     */
    object Serializer : WireEnumSerializer<ConfigValueGroup>(
        "ConfigValueGroup", entries, { it.wire }, Unknown,
    )
}
