/*
 * Serializable reference-check response: payment and result must be present, while the creditedAt
 * string defaults to null when missing.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class RaastQrReferenceCheck(
    val creditedAt: String? = null,
    val payment: RaastQrReferenceCheckPayment,
    val result: RaastQrReferenceCheckResult,
)
