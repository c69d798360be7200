/*
 * Declares a closed set of parameterless events as singleton data objects with readable toString
 * names.
 */
package com.ixnevel.merchant.feature.kyc.kyc_id_expired

/**
 * Being sealed, an exhaustive when over this type must handle all seven objects.
 */
sealed interface KycIdExpiredEvent {
    data object Back : KycIdExpiredEvent
    data object Retry : KycIdExpiredEvent
    data object ScanAnother : KycIdExpiredEvent
    data object SaveExit : KycIdExpiredEvent
    data object KeepGoing : KycIdExpiredEvent
    data object SignIn : KycIdExpiredEvent
    data object SeeResult : KycIdExpiredEvent
}
