/*
 * Serializable page holding NotificationsItem entries, an integer newCount, and a nullable
 * nextCursor string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class NotificationsPage(val items: List<NotificationsItem>, val newCount: Int, val nextCursor: String?)
