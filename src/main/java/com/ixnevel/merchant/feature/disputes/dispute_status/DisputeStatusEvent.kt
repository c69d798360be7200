/*
 * Lists the user actions that the dispute status screen sends to its view model through onEvent.
 */
package com.ixnevel.merchant.feature.disputes.dispute_status

sealed interface DisputeStatusEvent {
    data object Retry : DisputeStatusEvent

    data object Back : DisputeStatusEvent

    data object SignIn : DisputeStatusEvent

    data object Disputes : DisputeStatusEvent

    data object Respond : DisputeStatusEvent

    data object ViewPayment : DisputeStatusEvent
}
