package com.ixnevel.merchant.feature.transactions.void_confirm

import com.ixnevel.merchant.core.net.gen.PaymentDetail

/** A payment's detail together with its void status. */
data class VoidBoard(
    val detail: PaymentDetail,
    val allowed: Boolean,
    /** The void cutoff, or null when there is none. */
    val cutoff: String?,
    val cutoffSample: Boolean,
)
