/*
 * Serializable requested hold item; options may be omitted from input and then decodes as null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class HoldsRequestedItem(
    val kind: HoldsRequestedItemKind,
    val label: String,
    val options: List<String>? = null,
    val requestedItemId: String,
)
