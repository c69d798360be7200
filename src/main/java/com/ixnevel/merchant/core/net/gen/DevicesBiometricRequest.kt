/*
 * Serializable payload with an enabled flag; keyAttestation and publicKey default to null when
 * left out.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class DevicesBiometricRequest(
    public val enabled: Boolean,
    public val keyAttestation: String? = null,
    public val publicKey: String? = null,
)
