/*
 * Serializable record of one evidence file; only sizeBytes may be omitted, and it decodes to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class DisputesEvidenceItem(
    val evidenceItemId: String,
    val evidenceType: DisputesEvidenceType,
    val fileId: String,
    val fileName: String,
    val sizeBytes: Int? = null,
    val uploadedAt: String,
)
