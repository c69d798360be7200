/*
 * Defines a closed set of argument-free actions, so a when over them can be exhaustive and must be
 * updated whenever one is added.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_rejected

sealed interface KycStRejectedEvent {
    data object Reapply : KycStRejectedEvent
    data object Retry : KycStRejectedEvent
    data object AskDetail : KycStRejectedEvent
    data object Support : KycStRejectedEvent
    data object Home : KycStRejectedEvent
    data object SignIn : KycStRejectedEvent
    data object CloseAccount : KycStRejectedEvent
}
