package com.ixnevel.merchant.feature.refunds.refund_done

import com.ixnevel.merchant.core.net.gen.RefundsReceipt
import com.ixnevel.merchant.core.net.gen.RefundsRefund

/**
 * Presentation model for the refund-done screen: the refund itself and, when available, its receipt.
 */
data class RefundDoneView(
    val refund: RefundsRefund,
    val receipt: RefundsReceipt?,
)
