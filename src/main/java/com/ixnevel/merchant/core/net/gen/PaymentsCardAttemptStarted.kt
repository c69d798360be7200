/*
 * Serializable payload pairing a started card attempt with its SDK session.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentsCardAttemptStarted(
    val cardAttempt: PaymentsCardAttemptStartedCardAttempt,
    val sdkSession: PaymentsSdkSession,
)
