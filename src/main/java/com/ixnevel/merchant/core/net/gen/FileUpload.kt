/*
 * Serializable holder for an upload's file ID, byte limit, URL and expiry string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class FileUpload(
    val fileId: String,
    val maxBytes: Int,
    val uploadExpiresAt: String,
    val uploadUrl: String
)
