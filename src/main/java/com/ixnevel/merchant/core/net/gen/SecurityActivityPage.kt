/*
 * Models one decoded page of security activity items, with an optional string cursor.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SecurityActivityPage(
    val items: List<SecurityActivityItem>,
    val nextCursor: String?,
)
