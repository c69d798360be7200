package com.ixnevel.merchant.feature.links.link_customer_paid

/**
 * Values of the "payment received" page: [amountMinor] is the link's amount;
 * [shopName] is the merchant's trading name (null when unavailable);
 * [reference] is the link's paid payment id; [receivedAt] is the time of the
 * `PaymentReceived` timeline step (null when absent).
 */
data class PaidPage(
    val amountMinor: Long,
    val shopName: String?,
    val reference: String?,
    val receivedAt: String?,
)
