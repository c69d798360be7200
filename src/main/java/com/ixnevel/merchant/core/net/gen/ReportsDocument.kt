/*
 * Serializable description of a report file: its url, expiry, name, size, SHA-256 hash and content
 * type.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class ReportsDocument(
    val contentType: ReportsDocumentContentType,
    val expiresAt: String,
    val fileName: String,
    val sha256: String,
    val sizeBytes: Int,
    val url: String,
)
