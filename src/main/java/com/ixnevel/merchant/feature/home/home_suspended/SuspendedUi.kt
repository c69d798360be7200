/*
 * Screen state that pairs the shared home board with the merchant's holds and the risk-review
 * flag.
 */
package com.ixnevel.merchant.feature.home.home_suspended

import com.ixnevel.merchant.core.net.gen.HoldsListItem
import com.ixnevel.merchant.feature.home.home.HomeUi

data class SuspendedUi(
    val board: HomeUi,
    val holds: List<HoldsListItem>,
    val riskReview: Boolean,
)
