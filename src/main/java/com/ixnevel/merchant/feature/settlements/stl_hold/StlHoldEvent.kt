/*
 * Actions the settlement hold screen sends to its view model, each a stateless singleton object.
 */
package com.ixnevel.merchant.feature.settlements.stl_hold

interface StlHoldEvent {
    data object Upload : StlHoldEvent

    data object Home : StlHoldEvent

    data object Support : StlHoldEvent

    data object Retry : StlHoldEvent

    data object SignIn : StlHoldEvent
}
