/*
 * Actions the approved screen reports to its view model: accept payment, go home, retry, and sign
 * in.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_approved

sealed interface KycStApprovedEvent {
    data object AcceptPayment : KycStApprovedEvent
    data object Home : KycStApprovedEvent
    data object Retry : KycStApprovedEvent
    data object SignIn : KycStApprovedEvent
}
