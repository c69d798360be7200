package com.ixnevel.merchant.feature.settlements.stl_hold_outcome

import com.ixnevel.merchant.core.net.gen.HoldsDetail
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailure
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * What the screen draws from. [failure] is the refusal that kept a support
 * conversation from starting; [denied] says this screen is refused and nothing
 * is fetched.
 */
data class StlHoldOutcomeUi(
    val hold: Loadable<HoldsDetail> = Loadable.Loading,
    /** A support conversation is being started. */
    val starting: Boolean = false,
    val failure: AcctFailure? = null,
    /** This screen is refused — the data is moot. */
    val denied: Boolean = false,
)
