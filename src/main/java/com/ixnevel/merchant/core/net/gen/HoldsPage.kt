/*
 * Serializable page of hold list items plus an optional next-page cursor.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class HoldsPage(
    val items: List<HoldsListItem>,
    val nextCursor: String?,
)
