package com.ixnevel.merchant.feature.disputes.disputes

import com.ixnevel.merchant.ui.screen.Loadable

/** UI state of the disputes list screen. */
data class DisputesUi(
    val loaded: Loadable<DisputesView>,
    /** Whether the how-it-works sheet is shown. */
    val showHow: Boolean = false,
)
