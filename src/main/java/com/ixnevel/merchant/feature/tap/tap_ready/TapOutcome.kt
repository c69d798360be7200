package com.ixnevel.merchant.feature.tap.tap_ready

import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptResult

/** A payment together with the result of its card attempt. */
data class TapOutcome(val paymentId: String, val result: PaymentsCardAttemptResult)
