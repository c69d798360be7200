/*
 * Serializable last-activity record holding an at string and a device label.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class TeamLastActive(
    val at: String,
    val deviceLabel: String,
)
