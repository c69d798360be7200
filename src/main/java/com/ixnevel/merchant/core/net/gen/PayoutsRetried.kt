/*
 * Serializable wrapper holding exactly one retried payout under the key payout.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class PayoutsRetried(
    public val payout: PayoutsRetriedPayout,
)
