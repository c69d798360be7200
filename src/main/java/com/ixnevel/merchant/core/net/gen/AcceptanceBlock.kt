/*
 * Describes an acceptance block: reason is required, while stillWorks and until default to null
 * when absent from the JSON.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AcceptanceBlock(
    val reason: AcceptanceBlockReason,
    val stillWorks: List<AcceptanceMethod>? = null,
    val until: String? = null,
)
