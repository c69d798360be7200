/*
 * Holds one KYC document's state for kotlinx.serialization; decoding needs only docType, required
 * and status.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * The defaults let input omit the nullable fields, which then decode as null.
 */
@Serializable
public data class KycDocument(
    val docType: KycDocType,
    val documentId: String? = null,
    val failReason: KycFileFailReason? = null,
    val fileName: String? = null,
    val reason: String? = null,
    val required: Boolean,
    val sizeBytes: Int? = null,
    val status: KycDocumentStatus,
)
