/*
 * Immutable state for the complaint detail screen. Its defaults describe a fresh screen that is
 * still loading, not closing, and has no failure.
 */
package com.ixnevel.merchant.feature.support.complaint_detail

import com.ixnevel.merchant.core.net.gen.ComplaintsDetail
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

data class ComplaintDetailUi(
    val loaded: Loadable<ComplaintsDetail> = Loadable.Loading,
    val closing: Boolean = false,
    val screenState: ScreenState? = null,
)
