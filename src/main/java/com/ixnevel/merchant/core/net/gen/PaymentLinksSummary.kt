/*
 * Serializable payment-link counts, split into total, paid, waiting and ended.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentLinksSummary(
    val ended: Int,
    val paid: Int,
    val total: Int,
    val waiting: Int,
)
