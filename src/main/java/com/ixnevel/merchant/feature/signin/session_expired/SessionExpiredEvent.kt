/*
 * User actions the session-expired screen sends to its view model's onEvent; each is a
 * payload-free singleton.
 */
package com.ixnevel.merchant.feature.signin.session_expired

sealed interface SessionExpiredEvent {
    data object Unlock : SessionExpiredEvent

    data object DifferentAccount : SessionExpiredEvent

    data object StartAgain : SessionExpiredEvent

    data object Retry : SessionExpiredEvent

    data object Continue : SessionExpiredEvent
}
