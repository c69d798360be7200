package com.ixnevel.merchant.feature.refunds.refund_confirm

import com.ixnevel.merchant.core.net.gen.PaymentDetail
import com.ixnevel.merchant.core.net.gen.RefundsCreateRequest
import com.ixnevel.merchant.core.net.gen.RefundsQuote

/** The pending refund draft, its payment and the current refund quote. */
data class RefundConfirmView(
    val request: RefundsCreateRequest,
    val payment: PaymentDetail,
    val quote: RefundsQuote,
)
