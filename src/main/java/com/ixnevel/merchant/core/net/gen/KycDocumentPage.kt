/*
 * One serializable page of KYC documents, with a nullable nextCursor string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycDocumentPage(
    val items: List<KycDocument>,
    val nextCursor: String?,
)
