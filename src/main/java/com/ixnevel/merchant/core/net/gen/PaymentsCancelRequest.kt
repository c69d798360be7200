/*
 * JSON body for cancelling a payment; reason is optional.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentsCancelRequest(
    val reason: PaymentsCancelRequestReason? = null,
)
