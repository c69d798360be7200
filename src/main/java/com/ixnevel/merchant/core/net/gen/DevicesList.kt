/*
 * Serializable page of devices with an active count and a nullable next-page cursor.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class DevicesList(
    val activeCount: Int,
    val items: List<com.ixnevel.merchant.core.net.gen.DevicesDevice>,
    val nextCursor: String?,
)
