/*
 * Lists the integrity reasons a device can report, each paired with its wire string, and builds
 * the serializer from the entries and those strings.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(DevicesIntegrityReason.Serializer::class)
enum class DevicesIntegrityReason(val wire: String) {
    Rooted("rooted"),
    DeveloperOptions("developer_options"),
    ScreenRecording("screen_recording"),
    ModifiedApp("modified_app"),
    /**
     * Unknown has an empty wire string and is also passed to the serializer as its last argument.
     */
    Unknown("");

    object Serializer : WireEnumSerializer<DevicesIntegrityReason>(
        "DevicesIntegrityReason",
        entries,
        { it.wire },
        Unknown,
    )
}
