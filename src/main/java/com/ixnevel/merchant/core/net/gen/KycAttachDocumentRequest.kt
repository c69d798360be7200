/*
 * Serializable request body that links a file to a KYC document type, optionally replacing one.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycAttachDocumentRequest(
    val docType: KycDocType,
    val fileId: String,
    val replacesDocumentId: String? = null,
)
