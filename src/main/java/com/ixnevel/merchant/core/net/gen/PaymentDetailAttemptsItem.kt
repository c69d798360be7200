/*
 * Serializable record of one card attempt; a missing sourceMasked decodes to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentDetailAttemptsItem(
    val at: String,
    val cardAttemptId: String,
    val sourceMasked: String? = null,
    val status: String,
)
