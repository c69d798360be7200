/*
 * Carries a device attestation: its source plus an optional token and verdict reference.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class DevicesAttestation(
    val source: DevicesAttestationSource,
    val token: String? = null,
    val verdictRef: String? = null,
)
