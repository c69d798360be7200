/*
 * Refund plus an optional source string shown as the destination row.
 */
package com.ixnevel.merchant.feature.refunds.refund_failed

import com.ixnevel.merchant.core.net.gen.RefundsRefund

data class FailedView(val refund: RefundsRefund, val source: String?)
