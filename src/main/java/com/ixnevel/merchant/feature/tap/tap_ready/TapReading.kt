package com.ixnevel.merchant.feature.tap.tap_ready

/** A read moving between screens. */
data class TapReading(val paymentId: String, val cardAttemptId: String, val pinRequired: Boolean)
