/*
 * Every screen change goes through a role check before navigating: a refused screen is replaced by
 * Set Cashier View, then a route is built and handed to the NavHostController. The role lambda is
 * read at each call, so a role change applies to the next navigation. open pushes, restart clears
 * the stack, and openTab swaps tabs while saving their state.
 */
package com.ixnevel.merchant.ui.navigation

import androidx.navigation.NavHostController
import com.ixnevel.merchant.core.gate.RouteGate
import com.ixnevel.merchant.core.session.Role

/**
 * Turns "go to wireframe screen X" into navigate(route). Screens with action
 * buttons use [open] / [back] / [restart]; the tab bar uses [openTab].
 *
 * Every navigation is checked against [RouteGate]: a screen the role may not
 * reach lands on Set Cashier View instead.
 */
class AppNavigator(
    val controller: NavHostController,
    /**
     * Live role lookup used by the route gate. Defaults to CASHIER.
     */
    private val role: () -> Role = { Role.CASHIER },
) {
    /** Navigate to a wireframe screen; [id] fills detail-scoped routes. */
    fun open(screen: ScreenId, id: String? = null) = open(screen, role(), id)

    /**
     * Navigate with an explicit role. When the screen or its host is refused
     * for that role, navigation lands on Set Cashier View instead.
     */
    fun open(screen: ScreenId, role: Role, id: String? = null) {
        // A screen is refused when RouteGate.resolve gives back anything other than the id it was
        // given, for either the screen's own wireframe id or its host. A null host is dropped from
        // the check.
        val denied = listOfNotNull(screen.wireframeId, screen.host)
            .any { RouteGate.resolve(it, role) != it }
        val target = if (denied) ScreenId.SET_CASHIER_VIEW else screen
        // The id is kept only when the landing screen takes the same id parameter.
        controller.navigate(target.route(id?.takeIf { target.idParameter != null && target.idParameter == screen.idParameter }))
    }

    // Going up is never gated.
    fun back() {
        controller.navigateUp()
    }

    /** Replace the whole stack with the given screen. */
    fun restart(screen: ScreenId, id: String? = null) {
        // This is the same check as open, but it uses the live role lookup.
        val denied = listOfNotNull(screen.wireframeId, screen.host)
            .any { RouteGate.resolve(it, role()) != it }
        val target = if (denied) ScreenId.SET_CASHIER_VIEW else screen
        // Unlike open, the id is kept whenever the landing screen takes any id parameter, even
        // after a redirect.
        controller.navigate(target.route(id?.takeIf { target.idParameter != null })) {
            // Popping up to the graph id inclusively empties the whole stack, so back from here
            // leaves the graph.
            popUpTo(controller.graph.id) { inclusive = true }
        }
    }

    /** The four tab destinations switch without growing the stack. */
    fun openTab(tab: Destination) {
        // A refused tab goes through open(), which redirects it.
        if (RouteGate.resolve(tab.screen.wireframeId, role()) != tab.screen.wireframeId) {
            // Going through open pushes Set Cashier View onto the stack instead of swapping tabs.
            open(tab.screen)
            return
        }
        // Popped screens have their state saved. launchSingleTop stops a reselected tab from
        // stacking a second copy, and restoreState brings back that tab's saved stack.
        controller.navigate(tab.screen.route()) {
            popUpTo(controller.graph.id) { saveState = true }
            launchSingleTop = true
            restoreState = true
        }
    }

}
