/*
 * Void creation result: the void, its payment, and an optional refund request.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class VoidsCreated(
    val payment: VoidsCreatedPayment,
    val refundRequest: VoidsCreatedRefundRequest? = null,
    val void: VoidsVoid,
)
