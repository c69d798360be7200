/*
 * Immutable screen state: the board begins as Loading, and a null asking means no passcode step-up
 * is in flight.
 */
package com.ixnevel.merchant.feature.settlements.stl_tier_confirm

import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailure
import com.ixnevel.merchant.ui.screen.Loadable

data class StlTierConfirmUi(
    val board: Loadable<TierBoard> = Loadable.Loading,
    val asking: TierAsking? = null,
    val failure: AcctFailure? = null,
    val denied: Boolean = false,
)
