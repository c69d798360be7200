/*
 * Serializable payout hold whose end time stays an unparsed string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class TerminalsPayoutHold(
    val endsAt: kotlin.String,
)
