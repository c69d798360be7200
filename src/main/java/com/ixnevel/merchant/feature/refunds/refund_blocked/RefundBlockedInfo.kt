package com.ixnevel.merchant.feature.refunds.refund_blocked

import com.ixnevel.merchant.core.net.gen.PaymentDetail

/**
 * The payment plus the configured refund window and the payment's age, both in days.
 * [windowSample] is true when the configured window value is not confirmed.
 */
data class RefundBlockedInfo(
    val payment: PaymentDetail,
    val windowDays: Long?,
    val windowSample: Boolean,
    val ageDays: Long?,
) {
    /** True when the payment is older than the window. */
    val pastWindow: Boolean get() = windowDays != null && ageDays != null && ageDays > windowDays
}
