/*
 * Serializable KYC submission: reference, status, string timestamps, and document types still to
 * upload.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycSubmitted(
    val expectedBy: String,
    val missingUploads: List<KycDocType>,
    val ref: String,
    val status: String,
    val submittedAt: String,
)
