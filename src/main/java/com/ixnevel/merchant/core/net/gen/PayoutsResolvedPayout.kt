/*
 * Serializable record of a checked payout's status and time; bankReference may be omitted and
 * defaults to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class PayoutsResolvedPayout(
    public val bankReference: String? = null,
    public val checkedAt: String,
    public val payoutId: String,
    public val status: PayoutsResolvedPayoutStatus,
)
