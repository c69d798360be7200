/*
 * Defines the closed set of actions the in-transit screen sends to its ViewModel; each is a
 * data-free singleton, so a `when` over them can be exhaustive.
 */
package com.ixnevel.merchant.feature.settlements.stl_in_transit

/** Events sent by the in-transit screen: back, help, details, check status, retry, sign in. */
sealed interface StlInTransitEvent {
    data object Back : StlInTransitEvent

    data object Help : StlInTransitEvent

    data object Details : StlInTransitEvent

    data object CheckStatus : StlInTransitEvent

    data object Retry : StlInTransitEvent

    data object SignIn : StlInTransitEvent
}
