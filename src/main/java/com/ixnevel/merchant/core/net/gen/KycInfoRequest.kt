/*
 * Serializable record of one KYC document request; its request and due times stay unparsed
 * strings.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycInfoRequest(
    val docType: KycDocType,
    val dueBy: String,
    val infoRequestId: String,
    val message: String,
    val requestedAt: String,
)
