/*
 * Closed set of stateless user actions the done screen sends through StlDoneViewModel.onEvent.
 */
package com.ixnevel.merchant.feature.settlements.stl_done

/** Inputs to [StlDoneViewModel]. */
sealed interface StlDoneEvent {
    data object Retry : StlDoneEvent
    data object CheckStatus : StlDoneEvent
    data object Home : StlDoneEvent
    data object Details : StlDoneEvent
    data object SignIn : StlDoneEvent
    data object Failed : StlDoneEvent
}
