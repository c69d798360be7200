package com.ixnevel.merchant.feature.settlements.stl_tier_locked

import com.ixnevel.merchant.ui.screen.Loadable

/**
 * State of the locked payout tier screen: the board to show, and whether this merchant is
 * refused the screen.
 */
data class StlTierLockedUi(
    val board: Loadable<LockedBoard> = Loadable.Loading,
    val denied: Boolean = false,
)
