/*
 * Serializable record of one attached KYC document; failReason defaults to null when omitted.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycDocumentAttached(
    val docType: KycDocType,
    val documentId: String,
    val failReason: KycFileFailReason? = null,
    val status: KycDocumentAttachedStatus,
)
