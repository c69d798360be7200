/*
 * The five user actions the closed KYC status screen can report, as stateless singletons.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_closed

sealed interface StClosedEvent {
    data object Retry : StClosedEvent
    data object Message : StClosedEvent
    data object SignIn : StClosedEvent
    data object SendDocument : StClosedEvent
    data object Back : StClosedEvent
}
