package com.ixnevel.merchant.feature.qr.qr_display_paid

/**
 * The customer-facing confirmation for a payment: the shop name, whether it is paid, and the amount.
 */
data class CustomerBoard(
    val paid: Boolean,
    val shopName: String,
    val paymentId: String,
    val amountMinor: Long,
    val paidAt: String?,
)
