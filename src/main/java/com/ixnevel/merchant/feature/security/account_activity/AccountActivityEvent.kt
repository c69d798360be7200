/*
 * Every user action the account-activity screen sends to its view model.
 */
package com.ixnevel.merchant.feature.security.account_activity

sealed interface AccountActivityEvent {
    data object LoadMore : AccountActivityEvent
    /**
     * Only Alert carries data, the chosen alert's id. The other events are data objects.
     */
    data class Alert(val alertId: String) : AccountActivityEvent
    data object Secure : AccountActivityEvent
    data object ConfirmSecure : AccountActivityEvent
    data object KeepOpen : AccountActivityEvent
    data object Back : AccountActivityEvent
    data object Retry : AccountActivityEvent
    data object SignIn : AccountActivityEvent
}
