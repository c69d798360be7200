/*
 * Kotlinx-serializable voice details, with hours and number both kept as plain strings.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SupportOverviewVoice(
    val hours: String,
    val number: String,
)
