/*
 * Adds the owner-verify-invite route to the navigation graph and ties a view model from the app
 * graph to its screen. State flows into the screen, user events flow back through onEvent, and
 * one-off effects go to the navigator.
 */
package com.ixnevel.merchant.feature.kyc.owner_verify_invite

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.ownerVerifyInviteDestination(nav: AppNavigator) {
    // The view model is scoped to this back-stack entry, so it lives until the entry leaves the
    // stack.
    composable<Routes.OwnerVerifyInvite> {
        val graph = LocalAppGraph.current
        // The view model is built from the app graph and started once on creation.
        val vm = viewModel<OwnerVerifyInviteViewModel>(
            factory = InitializerViewModelFactoryBuilder().apply {
                addInitializer(OwnerVerifyInviteViewModel::class) {
                    createSavedStateHandle()
                    OwnerVerifyInviteViewModel(graph).also { it.start() }
                }
            }.build()
        )
        // Collection pauses while the lifecycle is below STARTED.
        val ui by vm.state.collectAsStateWithLifecycle()

        NavEffects(vm.effects, nav)
        // remember keeps one handler reference per view model, so recomposition does not hand the
        // screen a new lambda.
        OwnerVerifyInviteScreen(ui, remember(vm) { vm::onEvent })
    }
}
