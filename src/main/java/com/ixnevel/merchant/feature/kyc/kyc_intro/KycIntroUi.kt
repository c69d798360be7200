/*
 * Holds the intro screen's loaded data and derives the primary action that KycIntroScreen turns
 * into a button label.
 */
package com.ixnevel.merchant.feature.kyc.kyc_intro

import com.ixnevel.merchant.core.net.gen.KycApplication
import com.ixnevel.merchant.core.net.gen.KycOptions

/** Ready payload for the KYC intro screen; the primary action is derived from the application's status. */
data class KycIntroUi(
    val application: KycApplication,
    val options: KycOptions,
    val sample: Boolean,
) {
    val action: IntroAction
        get() = when {
            // Status is checked first, so stepsDone 4 still gives Status when statusScreen finds a
            // screen; otherwise stepsDone 0 gives Start.
            statusScreen(application.status) != null -> IntroAction.Status
            application.stepsDone > 0 -> IntroAction.Continue
            else -> IntroAction.Start
        }
}
