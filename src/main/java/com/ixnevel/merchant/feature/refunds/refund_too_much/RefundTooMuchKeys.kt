/*
 * Argument keys, and values of the kind argument, that RefundTooMuchHosted reads from
 * HostedArgs.values.
 */
package com.ixnevel.merchant.feature.refunds.refund_too_much

object RefundTooMuchKeys {
    const val KIND = "kind"
    const val OVER = "over"
    const val ZERO = "zero"
    const val REMAINING_MINOR = "remainingMinor"
    const val ALREADY_MINOR = "alreadyRefundedMinor"
}
