/*
 * Actions the liveness screen sends to its view model through onEvent.
 */
package com.ixnevel.merchant.feature.kyc.kyc_liveness

sealed interface KycLivenessEvent {
    data object Retry : KycLivenessEvent
    data object Cancel : KycLivenessEvent
    /** Asks to sign in again. */
    data object SignIn : KycLivenessEvent
}
