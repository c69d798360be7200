/*
 * Immutable state for the periodic review screen: content starts as Loading, with no confirmation,
 * due date or failure set.
 */
package com.ixnevel.merchant.feature.kyc.kyc_periodic_review

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

data class PeriodicReviewUi(
    val loaded: Loadable<PeriodicData> = Loadable.Loading,
    val confirming: Boolean = false,
    val nextDueBy: String? = null,
    val confirmed: Boolean = false,
    val failure: ScreenState? = null,
)
