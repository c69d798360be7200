/*
 * Serializable wrapper whose single payment field holds the cancelled payment's details.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentsCancelled(
    val payment: PaymentsCancelledPayment,
)
