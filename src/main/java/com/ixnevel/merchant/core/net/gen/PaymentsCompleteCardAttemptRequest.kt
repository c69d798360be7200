/*
 * Holds the outcome of one card payment attempt as a kotlinx-serializable request body; only the
 * gateway reference, timestamp and SDK outcome must be supplied.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * The nullable fields default to null, so a caller passes only the optional details it has.
 */
@Serializable
data class PaymentsCompleteCardAttemptRequest(
    val authCode: String? = null,
    val card: PaymentsCompleteCardAttemptRequestCard? = null,
    val cvm: PaymentsCompleteCardAttemptRequestCvm? = null,
    val gatewayTransactionRef: String,
    val occurredAt: String,
    val sdkErrorCode: String? = null,
    val sdkOutcome: PaymentsSdkOutcome,
)
