/*
 * User actions the account-terminated screen sends to its view model through onEvent, each a
 * payload-free object.
 */
package com.ixnevel.merchant.feature.system.account_terminated

sealed interface AccountTerminatedEvent {
    data object Retry : AccountTerminatedEvent
    data object BackToWelcome : AccountTerminatedEvent
    data object Appeal : AccountTerminatedEvent
    data object Download : AccountTerminatedEvent
    data object SignIn : AccountTerminatedEvent
}
