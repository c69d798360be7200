/*
 * Carries one page of security alert items and an optional next-page cursor.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SecurityAlertPage(
    val items: List<SecurityAlertListItem>,
    val nextCursor: String?,
)
