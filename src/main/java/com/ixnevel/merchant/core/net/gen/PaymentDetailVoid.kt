/*
 * Serializable void record: status and voidId required, voidedAt and voidedBy default to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentDetailVoid (
    val status: PaymentDetailVoidStatus,
    val voidId: String,
    val voidedAt: String? = null,
    val voidedBy: String? = null,
)
