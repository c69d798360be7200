package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Echo of a bulk sign-out.
 *
 * @property count Number of devices signed out.
 * @property signedOut One entry per device signed out.
 */
@Serializable
public data class DevicesSignedOutOthers(
    public val count: Int,
    public val signedOut: List<DevicesSignedOutRef>,
)
