/*
 * Holds one page of reconciliation files plus a nullable cursor string, decoded by
 * kotlinx.serialization.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class ReportsReconciliationFilePage(
    val items: List<ReportsReconciliationFile>,
    val nextCursor: String?,
)
