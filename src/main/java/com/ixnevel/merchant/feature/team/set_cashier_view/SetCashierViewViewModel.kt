/*
 * Turns the screen's two events into navigation calls through ScreenViewModel.open.
 */
package com.ixnevel.merchant.feature.team.set_cashier_view

import com.ixnevel.merchant.core.session.Role
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel

/**
 * View-model for [SetCashierViewScreen]. The role is read once from the session; the Home event
 * opens the home screen and the Log out event opens the logout screen.
 */
class SetCashierViewViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    /**
     * The role is captured once when the view-model is built, so a later change to the session
     * role does not reach this screen.
     */
    val role: Role = graph.session.role

    fun onEvent(e: SetCashierViewEvent) = when (e) {
        SetCashierViewEvent.Home -> open(ScreenId.HOME)
        SetCashierViewEvent.LogOut -> open(ScreenId.SET_LOGOUT)
    }
}
