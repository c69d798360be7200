package com.ixnevel.merchant.feature.settlements.stl_in_transit

import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailure
import com.ixnevel.merchant.ui.screen.Loadable

/** Screen state. The fetch outcome rides in [board]; the status re-check adds the rest. */
data class StlInTransitUi(
    val board: Loadable<TransitBoard> = Loadable.Loading,
    /** A status re-check is running. */
    val checking: Boolean = false,
    /** The bank status is still being checked. */
    val unsure: Boolean = false,
    /** Failure reported by a re-check, if any. */
    val failure: AcctFailure? = null,
    /** A re-check was denied. */
    val denied: Boolean = false,
)
