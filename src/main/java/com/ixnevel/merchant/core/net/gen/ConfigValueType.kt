/*
 * Lists the kinds of value a config entry holds, each paired with its wire string.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** ConfigValueType — serialized as its [wire] string; [Unknown] stands for unrecognised values. */
@Serializable(with = ConfigValueType.Serializer::class)
enum class ConfigValueType(val wire: kotlin.String) {
    Money("money"),
    Bps("bps"),
    Duration("duration"),
    LocalTime("local_time"),
    Integer("integer"),
    Boolean("boolean"),
    Enum("enum"),
    Array("array"),
    Matrix("matrix"),
    /**
     * Inside this enum the name String means this entry, which is why the wire parameter is typed
     * as kotlin.String.
     */
    String("string"),
    Unknown("");

    object Serializer : WireEnumSerializer<ConfigValueType>(
        "ConfigValueType", entries, { it.wire }, Unknown,
    )
}
