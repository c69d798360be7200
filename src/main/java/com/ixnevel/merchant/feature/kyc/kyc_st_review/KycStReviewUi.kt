package com.ixnevel.merchant.feature.kyc.kyc_st_review

import com.ixnevel.merchant.core.net.gen.KycApplication

/** Presentation model for KYC-ST-REVIEW: the application plus gate-derived flags. */
data class KycStReviewUi(
    val application: KycApplication,
    val canPayout: Boolean,
    val canTeam: Boolean,
)
