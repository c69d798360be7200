package com.ixnevel.merchant.feature.disputes.disp_review

import com.ixnevel.merchant.ui.screen.Loadable

/**
 * DISP-REVIEW — UI snapshot. [sending] gates Send so it sends once.
 * [failure] is the recoverable send outcome: the write was refused or it failed. Either way the drafted response is
 * kept and the failure is shown inline.
 */
data class DispReviewUi(
  val loaded: Loadable<ResponseView> = Loadable.Loading,
  val sending: Boolean = false,
  val failure: SendFailure? = null,
)
