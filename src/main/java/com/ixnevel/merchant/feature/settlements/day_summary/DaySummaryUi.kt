package com.ixnevel.merchant.feature.settlements.day_summary

import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailure
import com.ixnevel.merchant.ui.screen.Loadable

/** The whole screen, immutable. */
data class DaySummaryUi(
    val board: Loadable<DayBoard> = Loadable.Loading,
    val sharing: Boolean = false,
    val failure: AcctFailure? = null,
    val denied: Boolean = false,
)
