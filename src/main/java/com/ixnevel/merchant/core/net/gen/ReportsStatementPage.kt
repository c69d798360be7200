/*
 * Serializable page pairing a list of ReportsStatement items with a nullable next cursor.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class ReportsStatementPage(
    val items: List<ReportsStatement>,
    val nextCursor: String?,
)
