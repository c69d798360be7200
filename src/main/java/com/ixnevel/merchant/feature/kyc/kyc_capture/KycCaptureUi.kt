package com.ixnevel.merchant.feature.kyc.kyc_capture

import com.ixnevel.merchant.core.repo.ScreenState

/** Presentation state: one busy gate, a quality rejection, and an upload failure. */
data class KycCaptureUi(
    val busy: Boolean = false,
    val problem: PhotoProblem? = null,
    val failure: ScreenState? = null,
)
