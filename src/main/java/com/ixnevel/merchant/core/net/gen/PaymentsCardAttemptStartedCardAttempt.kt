/*
 * Serializable record carrying a card attempt's identifier and its current status.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentsCardAttemptStartedCardAttempt(
    val cardAttemptId: String,
    val status: PaymentsCardAttemptStatus,
)
