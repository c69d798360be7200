/*
 * Holds the manual settlement screen's state: the early-release quote starts as Loading, and
 * asking, outcome and failure stay null until set.
 */
package com.ixnevel.merchant.feature.settlements.stl_manual

import com.ixnevel.merchant.core.net.gen.EarlyReleaseQuoteResult
import com.ixnevel.merchant.feature.settlements.stl_home.StlFailure
import com.ixnevel.merchant.ui.screen.Loadable

data class StlManualUi(
    val quote: Loadable<EarlyReleaseQuoteResult> = Loadable.Loading,
    val sample: Boolean = false,
    val asking: StlManualAsking? = null,
    val outcome: StlManualOutcome? = null,
    val failure: StlFailure? = null,
)
