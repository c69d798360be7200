package com.ixnevel.merchant.feature.system.update_required

/**
 * Version details shown on the update-required screen.
 */
data class UpdateRequiredBoard(
    val yourVersion: String,
    /** Minimum required version; may be null. */
    val requiredVersion: String?,
    val latestVersion: String,
)
