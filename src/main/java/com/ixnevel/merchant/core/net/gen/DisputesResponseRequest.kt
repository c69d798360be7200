/*
 * Serializable payload with a list of evidence item ids and an optional note that defaults to
 * null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class DisputesResponseRequest (
    val evidenceItemIds: List<String>,
    val noteForBank: String? = null
)
