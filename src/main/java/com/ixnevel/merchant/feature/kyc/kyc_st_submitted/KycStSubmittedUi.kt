package com.ixnevel.merchant.feature.kyc.kyc_st_submitted

import com.ixnevel.merchant.core.net.gen.KycDocType
import com.ixnevel.merchant.core.repo.ScreenState

/**
 * State of the KYC-ST-SUBMITTED screen. [canPayout] enables the payout CTA,
 * [resuming] guards against a second resume-submit while one is in flight and
 * [resumeFailure] pins the result of a failed resume-submit.
 */
data class KycStSubmittedUi(
    val firstName: String?,
    val expectedBy: String?,
    val missingUploads: List<KycDocType>,
    val canPayout: Boolean,
    val applicationVersion: Int,
    val resuming: Boolean = false,
    val resumeFailure: ScreenState? = null,
)
