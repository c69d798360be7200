/*
 * Registers the member role confirm route in the navigation graph and builds its screen. Each time
 * the route is shown, it gets a MemberRoleConfirmViewModel built from the app graph and reads its
 * state only while the lifecycle is active. The view model's effects go to NavEffects along with
 * the navigator, and screen events flow back through onEvent.
 */
package com.ixnevel.merchant.feature.team.member_role_confirm

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

// ─── Member Role Confirm ───────────────────────────────────────────────────

fun NavGraphBuilder.memberRoleConfirmDestination(nav: AppNavigator) {
    composable<Routes.MemberRoleConfirm> {
        val appGraph = LocalAppGraph.current
        val vm: MemberRoleConfirmViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // The factory runs only when no view model is stored for this back stack
                    // entry, so start() is called once per entry, not on every recomposition or
                    // configuration change.
                    MemberRoleConfirmViewModel(appGraph).also { it.start() }
                }
            },
        )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        MemberRoleConfirmScreen(
            state = state,
            onEvent = remember(vm) { vm::onEvent },
        )
    }
}
