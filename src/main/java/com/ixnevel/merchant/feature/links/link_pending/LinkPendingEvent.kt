/*
 * Lists every action the pending screen can send as payload-free objects under a sealed interface.
 * A when over it can therefore be exhaustive, and adding a case forces each such when to handle
 * it.
 */
package com.ixnevel.merchant.feature.links.link_pending

/**
 * Everything the pending screen can do, sent *to* [LinkPendingViewModel] via `onEvent`. (Contrast
 * [LinkPendingUi], the state it renders.)
 */
sealed interface LinkPendingEvent {
    data object Remind : LinkPendingEvent

    data object ShareLink : LinkPendingEvent

    /** Opens the customer view. */
    data object SeeCustomerView : LinkPendingEvent

    data object Back : LinkPendingEvent

    // Failure recovery
    data object Retry : LinkPendingEvent

    data object SeeAttempt : LinkPendingEvent

    data object SignIn : LinkPendingEvent

    data object Cancel : LinkPendingEvent
}
