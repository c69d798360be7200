/*
 * Holds one page of export list items plus the cursor for requesting the next page.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class ExportPage(
    val items: List<ExportListItem>,
    val nextCursor: String?,
)
