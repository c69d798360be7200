/*
 * Serializable response saying whether early release is allowed, with an optional reason or quote.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class EarlyReleaseQuoteResult(
    val eligible: Boolean,
    val ineligibleReason: EarlyReleaseIneligibleReason? = null,
    val quote: EarlyReleaseQuote? = null,
)
