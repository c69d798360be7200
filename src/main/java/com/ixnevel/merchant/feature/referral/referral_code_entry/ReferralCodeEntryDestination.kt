/*
 * Registers the referral code entry route and builds its view model from the app graph held in a
 * composition local. State is collected into the screen with lifecycle awareness, screen events go
 * back through onEvent, and one-shot effects go to the navigator.
 */
package com.ixnevel.merchant.feature.referral.referral_code_entry

import androidx.compose.runtime.getValue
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

fun NavGraphBuilder.referralCodeEntryDestination(nav: AppNavigator) {
    composable<Routes.ReferralCodeEntry> {
        val graph = LocalAppGraph.current
        val vm = viewModel<ReferralCodeEntryViewModel>(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // The initializer runs only when no view model exists yet for this back stack
                    // entry, so start is called once per entry, not on every recomposition.
                    ReferralCodeEntryViewModel(graph).also { it.start() }
                }
            },
        )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        ReferralCodeEntryScreen(state = state, onEvent = vm::onEvent)
    }
}
