/*
 * User actions that AccountSecuredScreen forwards to its view model through onEvent.
 */
package com.ixnevel.merchant.feature.security.account_secured

sealed interface AccountSecuredEvent {
    data object Retry : AccountSecuredEvent
    data object SignIn : AccountSecuredEvent
    data object Unlock : AccountSecuredEvent
    data object Back : AccountSecuredEvent
}
