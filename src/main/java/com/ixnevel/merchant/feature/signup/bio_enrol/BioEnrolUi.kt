package com.ixnevel.merchant.feature.signup.bio_enrol

import com.ixnevel.merchant.core.repo.ScreenState

/** UI-facing state for the bio-enrol screen. */
data class BioEnrolUi(
    val submitting: Boolean = false,
    val locked: Boolean = false,
    val failure: ScreenState? = null,
)
