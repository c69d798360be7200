/*
 * Lists the user actions the failed-payout screen passes to the view model's onEvent, each a
 * stateless singleton.
 */
package com.ixnevel.merchant.feature.settlements.stl_failed

sealed interface StlFailedEvent {
    data object Reload : StlFailedEvent
    data object Retry : StlFailedEvent
    data object RetrySame : StlFailedEvent
    data object NewAccount : StlFailedEvent
    data object Calendar : StlFailedEvent
    data object Home : StlFailedEvent
    data object SignIn : StlFailedEvent
    data object Details : StlFailedEvent
}
