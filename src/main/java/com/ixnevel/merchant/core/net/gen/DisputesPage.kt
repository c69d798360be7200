package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Cursor-paginated disputes list + top-bar counts.
 */
@Serializable
data class DisputesPage(
    val counts: DisputesCounts,
    val items: List<DisputesListItem>,
    val nextCursor: String?,
)
