/*
 * Registers the invite-manage route. The typed route supplies inviteId, which is combined with the
 * app graph to build an InviteManageViewModel. The screen draws from that view model's state and
 * sends input back through onEvent.
 */
package com.ixnevel.merchant.feature.team.invite_manage

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Graph wiring for the invite-manage modal — presentation only; state + one-shots live in
 *  [InviteManageViewModel] (owner-scoped via `viewModel()`), triggers via `vm::onEvent`, and
 *  one-shots via [NavEffects]. */
fun NavGraphBuilder.inviteManageDestination(nav: AppNavigator) {
    composable<Routes.InviteManage> { entry ->
        val route = entry.toRoute<Routes.InviteManage>()
        val graph = LocalAppGraph.current
        // A new factory is built on every recomposition, but viewModel() uses it only when the
        // back-stack entry has no instance yet, so start() runs once per view model.
        val factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                InviteManageViewModel(
                    graph,
                    route.inviteId,
                ).also { it.start() }
            }
        }
        val vm: InviteManageViewModel = viewModel(factory = factory)
        // Collection pauses while the lifecycle is below STARTED.
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // remember(vm) keeps one method reference per view model, so the screen gets a stable
        // callback.
        val onEvent = remember(vm) { vm::onEvent }
        InviteManageScreen(ui, onEvent)
    }
}
