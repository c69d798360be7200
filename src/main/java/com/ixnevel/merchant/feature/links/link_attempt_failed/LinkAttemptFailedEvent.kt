/*
 * Lists the user actions the attempt-failed screen reports to its ViewModel through onEvent; each
 * is a stateless singleton.
 */
package com.ixnevel.merchant.feature.links.link_attempt_failed

// Events sent from the screen to the ViewModel.

sealed interface LinkAttemptFailedEvent {
    data object Remind : LinkAttemptFailedEvent
    data object Share : LinkAttemptFailedEvent
    data object Retry : LinkAttemptFailedEvent
    data object Cancel : LinkAttemptFailedEvent
    data object Back : LinkAttemptFailedEvent
    data object SignIn : LinkAttemptFailedEvent
}
