/*
 * Serializable response that holds the review status and the next due-by value, both as plain
 * strings.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class KycPeriodicReviewConfirmed(
    val nextDueBy: String,
    val status: String
)
