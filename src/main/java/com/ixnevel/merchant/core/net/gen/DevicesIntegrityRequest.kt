/*
 * Serializable body reporting a device integrity check: app and OS versions, install and optional
 * device ids, attestation, timestamp.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class DevicesIntegrityRequest(
    val appVersion: String,
    val attestation: com.ixnevel.merchant.core.net.gen.DevicesAttestation,
    val checkedAt: String,
    val deviceId: String? = null,
    val installId: String,
    val osVersion: String,
)
