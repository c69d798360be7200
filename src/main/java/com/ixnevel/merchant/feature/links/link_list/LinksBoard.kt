/*
 * Holds the loaded payment links with their summary and paging state, and splits them into waiting
 * and finished lists. Both lists are recomputed from items on every read.
 */
package com.ixnevel.merchant.feature.links.link_list

import com.ixnevel.merchant.core.net.gen.PaymentLinksListItem
import com.ixnevel.merchant.core.net.gen.PaymentLinksStatus
import com.ixnevel.merchant.core.net.gen.PaymentLinksSummary
import java.time.Instant

/**
 * لوحة الروابط: البنود المحمّلة وملخّصها ومؤشّر الصفحة التالية.
 */
data class LinksBoard(
    val items: List<PaymentLinksListItem>, // الصفحة الأولى + ما أُلحق
    val summary: PaymentLinksSummary,      // ملخّص الإحصاء
    val nextCursor: String?,               // null = لا صفحة تالية
    val now: Instant,
    val loadingMore: Boolean = false,      // تحميل الصفحة التالية
) {
    /** الروابط المنتظرة. */
    val waiting: List<PaymentLinksListItem> get() = items.filter { it.status == PaymentLinksStatus.Waiting }

    /** كل الروابط غير المنتظرة. */
    val finished: List<PaymentLinksListItem> get() = items.filter { it.status != PaymentLinksStatus.Waiting }

    /**
     * Is true only when no items are loaded and the summary total is zero, so an empty list with a
     * nonzero total does not count as empty.
     */
    val none: Boolean get() = items.isEmpty() && summary.total == 0
}
