/*
 * Bundles one pager page with the aggregates and day totals that belong to it, so the board is
 * painted from a single value. The derived entries and empty flag both read page.rows.
 */
package com.ixnevel.merchant.feature.transactions.txn_list

import com.ixnevel.merchant.core.net.gen.PaymentListItem
import com.ixnevel.merchant.core.net.gen.PaymentPageAggregates
import com.ixnevel.merchant.core.net.gen.PaymentPageDayTotalsItem
import com.ixnevel.merchant.core.repo.PagerState

import java.time.LocalDate

/**
 * Everything the board needs, as ONE value: the page it paints together with
 * the aggregates and day totals that belong to it.
 */
data class TxnBoard(
    val page: PagerState<PaymentListItem>,
    val aggregates: PaymentPageAggregates,
    val dayTotals: List<PaymentPageDayTotalsItem>,
    /** The day the board treats as today. */
    val today: LocalDate,
    val privileged: Boolean,
) {
    /**
     * Not cached: every read runs groupByDay again over the current rows and day totals.
     */
    val entries: List<TxnEntry> get() = groupByDay(page.rows, dayTotals)
    val empty: Boolean get() = page.rows.isEmpty()
}
