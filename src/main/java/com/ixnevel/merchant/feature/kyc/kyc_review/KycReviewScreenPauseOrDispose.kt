/*
 * Supplies the result a LifecycleResumePauseEffect block must return; Compose calls it when the
 * lifecycle drops below RESUMED or the effect leaves composition.
 */
package com.ixnevel.merchant.feature.kyc.kyc_review

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

/** Pause/dispose result of the review screen's resume effect; there is nothing to undo on pause. */
class KycReviewScreenPauseOrDispose(
    private val scope: LifecycleResumePauseEffectScope,
) : LifecyclePauseOrDisposeEffectResult {
    override fun runPauseOrOnDisposeEffect() {
    }
}
