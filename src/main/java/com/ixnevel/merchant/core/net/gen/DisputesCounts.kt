/*
 * Serializable per-state dispute totals: closed, in review and needing a response.
 */
package com.ixnevel.merchant.core.net.gen

@kotlinx.serialization.Serializable
data class DisputesCounts(
    val closed: Int,
    val inReview: Int,
    val needsResponse: Int,
)
