/*
 * Serializable record with an enabled flag and an updatedAt string; keyId defaults to null when
 * absent.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class DevicesBiometric(
    public val enabled: Boolean,
    public val keyId: String? = null,
    public val updatedAt: String,
)
