/*
 * User actions the liveness failure screen reports through its one onEvent callback; each is a
 * stateless singleton object.
 */
package com.ixnevel.merchant.feature.kyc.kyc_liveness_fail

/** One-shot events from the liveness failure screen. */
sealed interface KycLivenessFailEvent {
    data object TryAgain : KycLivenessFailEvent

    data object Help : KycLivenessFailEvent

    data object Retry : KycLivenessFailEvent

    data object SignIn : KycLivenessFailEvent

    data object Back : KycLivenessFailEvent
}
