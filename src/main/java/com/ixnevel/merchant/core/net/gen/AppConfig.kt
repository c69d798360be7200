/*
 * Holds an app configuration record that kotlinx.serialization decodes field by field into this
 * immutable data class.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Only maintenance and updateNotes have defaults, so input missing any other field fails to
 * decode, while those two fall back to null.
 */
@Serializable
data class AppConfig(
    val configVersion: Int,
    val latestVersion: String,
    val licenceText: String,
    val maintenance: AppMaintenance? = null,
    val minVersion: String,
    val notices: List<AppNotice>,
    val security: AppSecurity,
    val serverTime: String,
    val supportLine: String,
    val updateNotes: String? = null,
)
