package com.ixnevel.merchant.feature.refunds.refund_unconfirmed

import com.ixnevel.merchant.core.net.gen.RefundsRefund

/** The refund plus the masked source of its payment. */
data class UnconfirmedView(val refund: RefundsRefund, val source: String?)
