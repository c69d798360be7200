/*
 * Serializable request body that carries a single confirmed flag for a periodic review.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class KycPeriodicReviewConfirmRequest(
    val confirmed: Boolean
)
