package com.ixnevel.merchant.feature.tap.tap_ready

import com.ixnevel.merchant.core.net.gen.PaymentsCompleteCardAttemptRequestCard
import com.ixnevel.merchant.core.net.gen.PaymentsCompleteCardAttemptRequestCvm
import com.ixnevel.merchant.core.net.gen.PaymentsSdkOutcome
import java.time.Instant

/** What the SDK came back with. */
data class SdkResult(
    val outcome: PaymentsSdkOutcome,
    val gatewayTransactionRef: String,
    val authCode: String? = null,
    val card: PaymentsCompleteCardAttemptRequestCard? = null,
    val cvm: PaymentsCompleteCardAttemptRequestCvm? = null,
    val errorCode: String? = null,
    val at: Instant,
)
