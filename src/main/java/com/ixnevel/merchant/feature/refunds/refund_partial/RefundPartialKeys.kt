/*
 * Argument keys RefundPartialHosted reads for the refund and original amounts.
 */
package com.ixnevel.merchant.feature.refunds.refund_partial

object RefundPartialKeys {
    const val AMOUNT_MINOR = "amountMinor"
    const val ORIGINAL_MINOR = "originalMinor"
}
