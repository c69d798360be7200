/*
 * Immutable state for the bio-consent screen; its defaults start in Loading, with every flag false
 * and slotsAvailable and failure null.
 */
package com.ixnevel.merchant.feature.kyc.kyc_bio_consent

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

data class BioConsentUi(
    val loaded: Loadable<String> = Loadable.Loading,
    val agree: Boolean = false,
    val needTick: Boolean = false,
    val submitting: Boolean = false,
    val declined: Boolean = false,
    val slotsAvailable: Boolean? = null,
    val failure: ScreenState? = null,
)
