/*
 * Holds one install identifier string, encoded and decoded through kotlinx.serialization.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class AuthDeviceInstall(
    val installId: kotlin.String,
)
