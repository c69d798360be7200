/*
 * Immutable state for the bio-consent screen; its defaults start in Loading, with every flag false
 * and slotsAvailable and failure null.
 */
package com.ixnevel.merchant.feature.kyc.kyc_bio_consent

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

data class BioConsentUi(
    /** Version of the privacy notice; sent with the decision. */
    val loaded: Loadable<String> = Loadable.Loading,
    val agree: Boolean = false,
    /** Set when Agree is pressed without the tick. */
    val needsTick: Boolean = false,
    /** Latch so a double-tap sends once. */
    val submitting: Boolean = false,
    /** Set once a decline was recorded. */
    val declined: Boolean = false,
    /** Whether video-call slots exist; null when unknown. */
    val slotsAvailable: Boolean? = null,
    val failure: ScreenState? = null,
)
