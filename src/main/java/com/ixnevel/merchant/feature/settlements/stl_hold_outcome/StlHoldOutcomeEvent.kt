/*
 * Lists the user actions the hold outcome screen sends to its view model, which maps each one to
 * navigation, an appeal conversation start, a retry or sign-in; Retry's effect depends on whether
 * a conversation failure is showing.
 */
package com.ixnevel.merchant.feature.settlements.stl_hold_outcome

sealed interface StlHoldOutcomeEvent {
    /** Open [ScreenId.STL_HOLD_UPLOAD] for this hold. */
    data object SendDocument : StlHoldOutcomeEvent

    /** Start an appeal support conversation. */
    data object Talk : StlHoldOutcomeEvent

    /** Open the complaint form. */
    data object Complaint : StlHoldOutcomeEvent

    /** Back to the settlements home. */
    data object SeeSettlements : StlHoldOutcomeEvent

    /** Dismiss a conversation failure, or re-fetch the hold. */
    data object Retry : StlHoldOutcomeEvent

    /** Auth died here — sign-in-again. */
    data object SignIn : StlHoldOutcomeEvent
}
