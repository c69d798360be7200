/*
 * Holds the disputes list as a growing set of fetched rows next to the server-side counts, which
 * cover every dispute and not only the loaded ones. Paging state lives here too: the next cursor,
 * whether a page is loading and whether the last one failed.
 */
package com.ixnevel.merchant.feature.disputes.disputes

import com.ixnevel.merchant.core.net.gen.DisputesCounts
import com.ixnevel.merchant.core.net.gen.DisputesListItem
import com.ixnevel.merchant.core.net.gen.DisputesState

/** The loaded disputes list: the rows fetched so far plus the server's counts. */
data class DisputesView(
    val counts: DisputesCounts,
    val rows: List<DisputesListItem>,
    /** Null when there is no further page. */
    val nextCursor: String?,
    val loadingMore: Boolean = false,
    val moreFailed: Boolean = false,
) {
    /** No rows, no further page and all counts zero. */
    val empty: Boolean get() = rows.isEmpty() && nextCursor == null &&
        counts.needsResponse == 0 && counts.inReview == 0 && counts.closed == 0

    /**
     * Each grouping filters the loaded rows again on every read, so it can be shorter than the
     * matching count until later pages arrive.
     */
    val needsResponse get() = rows.filter { it.state == DisputesState.NeedsResponse }
    val inReview get() = rows.filter { it.state == DisputesState.InReview }
    val closed get() = rows.filter { it.state == DisputesState.Closed }
}
