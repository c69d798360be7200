/*
 * Serializable wrapper that carries one created payment under the "payment" key.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable public data class PaymentCreated(
    val payment: PaymentCreatedPayment,
)
