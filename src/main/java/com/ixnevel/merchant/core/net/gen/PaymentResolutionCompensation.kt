/*
 * Holds a compensation's id and its state as plain text.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentResolutionCompensation(
    val compensationId: String,
    val state: String,
)
