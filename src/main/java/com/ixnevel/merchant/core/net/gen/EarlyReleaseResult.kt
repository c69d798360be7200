/*
 * Serializable result pairing an early release with its payout, which is absent by default.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class EarlyReleaseResult(
    val earlyRelease: EarlyRelease,
    val payout: EarlyReleasePayout? = null,
)
