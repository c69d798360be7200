/*
 * Serializable summary of this device, the other devices and recently removed ones; decoding needs
 * all three fields.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SecurityOverviewDevicesSummary(
    val others: List<SecurityDevice>,
    val recentlyRemoved: List<SecurityDevice>,
    val thisDevice: SecurityDevice,
)
