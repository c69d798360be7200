/*
 * Cashier home input: Board wraps the shared HomeEvent so board handling is reused, alongside two
 * cashier-only actions.
 */
package com.ixnevel.merchant.feature.home.home_cashier

import com.ixnevel.merchant.feature.home.home.HomeEvent

sealed interface HomeCashierEvent {
    /** Forwards a board event. */
    data class Board(val event: HomeEvent) : HomeCashierEvent

    /** Opens the cashier view. */
    data object CashierView : HomeCashierEvent

    /** Ends the shift. */
    data object EndShift : HomeCashierEvent
}
