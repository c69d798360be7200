package com.ixnevel.merchant.feature.tap.tap_education

import com.ixnevel.merchant.core.repo.ScreenState

/** tap_education presentation state. */
data class TapEducationUi(
    /** null = generic PIN step text. */
    val pinAboveMinor: Long? = null,
    /** While set, the confirm button is disabled. */
    val submitting: Boolean = false,
    /** Shown through Ap1Failure when set. */
    val failure: ScreenState? = null,
)
