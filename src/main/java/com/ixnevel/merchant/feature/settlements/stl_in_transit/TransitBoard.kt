package com.ixnevel.merchant.feature.settlements.stl_in_transit

import com.ixnevel.merchant.core.net.gen.PayoutsDetail

/**
 * What the screen reads — what the backend says, and nothing invented.
 * [canCheck] comes from the payout's allowed actions, so an action the
 * state does not allow is never offered, rather than offered and refused.
 */
data class TransitBoard(
    val payout: PayoutsDetail?,
    val stage: TransitStage,
    val canCheck: Boolean,
    val etaSample: Boolean,
)
