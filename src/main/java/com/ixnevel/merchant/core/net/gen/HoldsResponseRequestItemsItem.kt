/*
 * Serializable entry that links one requestedItemId to the fileIds sent with it.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class HoldsResponseRequestItemsItem(
    val fileIds: List<String>,
    val requestedItemId: String,
)
