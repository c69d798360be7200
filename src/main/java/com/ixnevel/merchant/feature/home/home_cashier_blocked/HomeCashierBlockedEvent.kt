/*
 * Events from the blocked cashier Home: wrapped shared-board events plus this screen's own End
 * Shift and log-out actions.
 */
package com.ixnevel.merchant.feature.home.home_cashier_blocked

import com.ixnevel.merchant.feature.home.home.HomeEvent

sealed interface HomeCashierBlockedEvent {
    data class Board(val event: HomeEvent) : HomeCashierBlockedEvent
    data object EndShift : HomeCashierBlockedEvent
    data object LogOut : HomeCashierBlockedEvent
}
