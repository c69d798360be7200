/*
 * Names where a device attestation came from, each source paired with its wire string and read
 * through the shared serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** DevicesAttestationSource — serialized as its [wire] string; [Unknown] stands for unrecognised values. */
@Serializable(with = DevicesAttestationSource.Serializer::class)
enum class DevicesAttestationSource(val wire: String) {
    SoftposSdk("softpos_sdk"),
    PlayIntegrity("play_integrity"),
    Unknown("");

    object Serializer : WireEnumSerializer<DevicesAttestationSource>(
        "DevicesAttestationSource", entries, { it.wire }, Unknown,
    )
}
