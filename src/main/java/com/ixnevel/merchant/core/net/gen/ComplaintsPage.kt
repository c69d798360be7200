/*
 * Serializable complaints page: listed items, open and closed totals, nullable next-page cursor.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class ComplaintsPage(
    val closedCount: Int,
    val items: List<ComplaintsListItem>,
    val nextCursor: String?,
    val openCount: Int,
)
