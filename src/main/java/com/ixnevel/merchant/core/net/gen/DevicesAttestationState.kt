/*
 * Names the outcome of a device attestation check, each state paired with its wire string and
 * decoded through the shared serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** DevicesAttestationState — serialized as its [wire] string; [Unknown] stands for unrecognised values. */
@Serializable(with = DevicesAttestationState.Serializer::class)
enum class DevicesAttestationState(val wire: String) {
    Passed("passed"),
    Failed("failed"),
    Pending("pending"),
    NotChecked("not_checked"),
    Unknown("");

    object Serializer : WireEnumSerializer<DevicesAttestationState>(
        "DevicesAttestationState", entries, { it.wire }, Unknown,
    )
}
