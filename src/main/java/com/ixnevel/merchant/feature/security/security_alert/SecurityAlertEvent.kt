/*
 * Closed set of user actions that the Security Alert screen passes to the view model's onEvent.
 * Because the interface is sealed, a when over them can be exhaustive without an else branch.
 */
package com.ixnevel.merchant.feature.security.security_alert

/** User intents for the Security Alert flow. */
sealed interface SecurityAlertEvent {
    data object ItWasMe : SecurityAlertEvent
    data object SecureAsk : SecurityAlertEvent
    data object SecureConfirm : SecurityAlertEvent
    data object SecureCancel : SecurityAlertEvent
    data object Retry : SecurityAlertEvent
    data object Back : SecurityAlertEvent
    data object Home : SecurityAlertEvent
    data object SeeSecured : SecurityAlertEvent
    data object SignIn : SecurityAlertEvent
    data object Notifications : SecurityAlertEvent
}
