/*
 * Holds a fetched periodic review with its resolved option labels, and derives the screen's stage
 * from the review status.
 */
package com.ixnevel.merchant.feature.kyc.kyc_periodic_review

import com.ixnevel.merchant.core.net.gen.KycPeriodicReview
import com.ixnevel.merchant.core.net.gen.KycPeriodicReviewStatus

/** Data for a periodic review. */
data class PeriodicData(
    val review: KycPeriodicReview?,
    val businessTypeLabel: String?,
    val volumeLabel: String?,
) {
    /**
     * A missing review gives Nothing. Any status other than Done or ChangesReported counts as
     * Open.
     */
    val stage: ReviewStage
        get() = when (review?.status) {
            null -> ReviewStage.Nothing
            KycPeriodicReviewStatus.Done -> ReviewStage.Done
            KycPeriodicReviewStatus.ChangesReported -> ReviewStage.ChangesReported
            else -> ReviewStage.Open
        }
}
