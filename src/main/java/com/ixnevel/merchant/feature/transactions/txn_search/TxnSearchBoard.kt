/*
 * Bundles one search's query with its paged payment rows and page totals, so the screen renders
 * results from one value.
 */
package com.ixnevel.merchant.feature.transactions.txn_search

import com.ixnevel.merchant.core.net.gen.PaymentListItem
import com.ixnevel.merchant.core.net.gen.PaymentPageAggregates
import com.ixnevel.merchant.core.repo.PagerState

/** Matched payments for [query], with their paging state and aggregates. */
data class TxnSearchBoard(
    val query: String,
    val page: PagerState<PaymentListItem>,
    val aggregates: PaymentPageAggregates,
) {
    /**
     * Looks only at loaded rows; aggregates never affect it.
     */
    val none: Boolean get() = page.rows.isEmpty()
}
