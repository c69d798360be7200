/*
 * Holds one page of payment list items, with aggregates, per-day totals and a nullable next-page
 * cursor.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentPage(
    val aggregates: PaymentPageAggregates,
    val dayTotals: List<PaymentPageDayTotalsItem>,
    val items: List<PaymentListItem>,
    val nextCursor: String?,
)
