/*
 * Holds the immutable state that KycCaptureBackScreen renders; every field has a default, so an
 * empty constructor gives the idle screen with no hint and no failure.
 */
package com.ixnevel.merchant.feature.kyc.kyc_capture_back

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.feature.kyc.kyc_capture.PhotoProblem

data class KycCaptureBackUi(
    /** True while the photo is being sent; disables the take-photo button. */
    val busy: Boolean = false,

    /** Set when the photo has a quality problem; its hint replaces the lead. */
    val problem: PhotoProblem? = null,

    /** Failure shown with retry and sign-in actions. */
    val state: ScreenState? = null,
)
