/*
 * Request body that carries the quote ID for creating an early release.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class EarlyReleaseCreateRequest(
    val quoteId: String,
)
