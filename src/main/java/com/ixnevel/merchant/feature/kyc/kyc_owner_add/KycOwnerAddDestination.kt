/*
 * Registers the Routes.KycOwnerAdd destination, where it builds a KycOwnerAddViewModel from the
 * app graph, shows its state in KycOwnerAddScreen and hands its effects to NavEffects with the
 * navigator. The factory runs only when this back stack entry has no view model yet.
 */
package com.ixnevel.merchant.feature.kyc.kyc_owner_add

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.kycOwnerAddDestination(nav: AppNavigator) {
    composable<Routes.KycOwnerAdd> {
        val graph = LocalAppGraph.current
        val vm: KycOwnerAddViewModel = viewModel(factory = viewModelFactory {
            initializer {
                // The handle itself is unused; creating it sets up saved state for this owner.
                createSavedStateHandle()
                // start() sits inside the initializer, so it runs once per view model instance
                // rather than on each recomposition.
                KycOwnerAddViewModel(graph).also { it.start() }
            }
        })
        // Collection pauses while the lifecycle is below STARTED.
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // remember(vm) gives the screen the same event handler on each recomposition until the
        // view model changes.
        KycOwnerAddScreen(ui, onEvent = remember(vm) { vm::onEvent })
    }
}
