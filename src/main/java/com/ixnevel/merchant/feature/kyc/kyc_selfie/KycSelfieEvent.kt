/*
 * A closed set of user actions for the selfie step; as data objects, they carry no payload.
 */
package com.ixnevel.merchant.feature.kyc.kyc_selfie

sealed interface KycSelfieEvent {
    data object Start : KycSelfieEvent
    data object SaveExit : KycSelfieEvent
    data object Retry : KycSelfieEvent
    data object SignIn : KycSelfieEvent
    data object Back : KycSelfieEvent
}
