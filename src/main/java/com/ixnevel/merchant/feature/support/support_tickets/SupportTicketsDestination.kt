/*
 * Registers the support tickets screen on the navigation graph. It builds the view model from the
 * app graph, feeds its state to the screen, hands its effects to the navigator and routes user
 * events back through onEvent.
 */
package com.ixnevel.merchant.feature.support.support_tickets

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects
import com.ixnevel.merchant.ui.screen.screenViewModel

fun NavGraphBuilder.supportTicketsDestination(nav: AppNavigator) {
    composable<Routes.SupportTickets> {
        val vm = screenViewModel { graph, _ -> SupportTicketsViewModel(graph) }
        // Collection runs only while the lifecycle is at least STARTED, and each new state
        // recomposes the screen.
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        SupportTicketsScreen(ui, vm::onEvent)
    }
}
