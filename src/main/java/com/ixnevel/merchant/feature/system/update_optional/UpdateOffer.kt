/*
 * Holds the newest available version and its optional release notes.
 */
package com.ixnevel.merchant.feature.system.update_optional

data class UpdateOffer(
    val latestVersion: String,
    val notes: String?,
)
