/*
 * User actions sent from the KYC tier screen to its ViewModel's onEvent, where Select carries the
 * chosen tier number.
 */
package com.ixnevel.merchant.feature.kyc.kyc_tier

sealed interface KycTierEvent {
    data class Select(val tier: Int) : KycTierEvent
    data object Continue : KycTierEvent
    data object SignIn : KycTierEvent
    data object Retry : KycTierEvent
    data object Back : KycTierEvent
}
