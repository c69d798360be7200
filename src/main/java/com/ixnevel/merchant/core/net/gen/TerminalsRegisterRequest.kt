package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Terminal registration payload: describes the device and its security posture.
 */
@Serializable
data class TerminalsRegisterRequest(
    val androidVersion: String,
    val appVersion: String,
    val installId: String,
    val model: String,
    val nfcPresent: Boolean,
    val screenLockOn: Boolean,
    val sdkAttestationToken: String,
    val securityPatchDate: String,
    val softposSdkDeviceRef: String,
)
