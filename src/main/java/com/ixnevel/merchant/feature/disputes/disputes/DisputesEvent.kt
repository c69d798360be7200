package com.ixnevel.merchant.feature.disputes.disputes

import com.ixnevel.merchant.core.net.gen.DisputesListItem

/**
 * The events the Disputes Inbox produces for its ViewModel to route.
 */
sealed interface DisputesEvent {
    /** Open the case file for [item]. */
    data class Open(val item: DisputesListItem) : DisputesEvent

    /** Open the educational how-disputes-work page. */
    data object How : DisputesEvent

    /** "Load more": reveal the next page. */
    data object LoadMore : DisputesEvent

    /** Return to the previously rendered surface. */
    data object Back : DisputesEvent

    /** Re-fetch the inbox after a retryable error. */
    data object Retry : DisputesEvent

    /** Sign in again. */
    data object SignIn : DisputesEvent
}
