/*
 * An immutable screen snapshot: loaded review data, submission phase, plus an optional notice and
 * failure, both absent by default.
 */
package com.ixnevel.merchant.feature.kyc.kyc_review

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

data class KycReviewUi(
    val data: Loadable<ReviewData>,
    val phase: SubmitPhase = SubmitPhase.Idle,
    val notice: ReviewNotice? = null,
    val failure: ScreenState? = null,
)
