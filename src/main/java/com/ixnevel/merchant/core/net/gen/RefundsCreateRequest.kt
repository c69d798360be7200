/*
 * Body for createRefund; amountMinor uses AmountMinorSerializer, while note and refundRequestId
 * default to null when not given.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class RefundsCreateRequest(
    @Serializable(with = AmountMinorSerializer::class)
    val amountMinor: Long,
    val currency: String,
    val note: String? = null,
    val reason: RefundsReason,
    val refundRequestId: String? = null,
)
