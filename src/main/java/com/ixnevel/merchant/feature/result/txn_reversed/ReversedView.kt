package com.ixnevel.merchant.feature.result.txn_reversed

import com.ixnevel.merchant.core.net.gen.PaymentDetail

/** What the reversed-payment screen shows: the payment, its policy and the reversal window. */
data class ReversedView(
    val detail: PaymentDetail,
    val policy: String,
    val oq: String?,
    val windowMinutes: Long?,
    val windowUnconfirmed: Boolean,
)
