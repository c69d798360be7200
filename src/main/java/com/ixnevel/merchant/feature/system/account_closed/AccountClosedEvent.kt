/*
 * Lists the user actions that the account-closed screen sends to its view model through onEvent.
 */
package com.ixnevel.merchant.feature.system.account_closed

sealed interface AccountClosedEvent {
    data object Retry : AccountClosedEvent
    data object Download : AccountClosedEvent
    data object OpenNew : AccountClosedEvent
    data object SignIn : AccountClosedEvent
}
