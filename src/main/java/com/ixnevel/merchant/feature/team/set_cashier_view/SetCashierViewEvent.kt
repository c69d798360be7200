/*
 * Events the set-cashier-view screen emits: going home or logging out.
 */
package com.ixnevel.merchant.feature.team.set_cashier_view

sealed interface SetCashierViewEvent {
    data object Home : SetCashierViewEvent
    data object LogOut : SetCashierViewEvent
}
