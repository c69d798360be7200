/*
 * Request body for resolving a payment, optionally naming one card attempt.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentResolveRequest(
    /**
     * Optional — scopes resolution to one specific attempt in the sale.
     */
    val cardAttemptId: String? = null,
)
