/*
 * Serializable statement download link, its expiry time, file name and language.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class PayoutsStatementLink(
    val downloadUrl: String,
    val expiresAt: String,
    val fileName: String,
    val language: Language,
)
