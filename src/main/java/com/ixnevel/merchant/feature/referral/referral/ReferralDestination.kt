/*
 * Registers the Referral route on a navigation graph. When the destination is shown, it reads the
 * AppGraph from composition and gets or creates a ReferralViewModel tied to that back-stack entry.
 * It then passes the viewmodel's state into ReferralScreen, while NavEffects forwards the
 * viewmodel's effects to the navigator.
 */
package com.ixnevel.merchant.feature.referral.referral

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/**
 * Route → screen wiring for the Referrals screen.
 *
 * `NavGraphBuilder.referralDestination(nav)` exposes `Routes.Referral`
 * as its own destination on the host graph's `NavHost`. The viewmodel
 * is scoped to the destination's back-stack entry.
 */
fun NavGraphBuilder.referralDestination(nav: AppNavigator) {
    composable<Routes.Referral> {
        val graph: AppGraph = LocalAppGraph.current
        val vm: ReferralViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // The initializer runs only when no viewmodel exists yet for this entry, so
                    // start() fires once per entry rather than on every recomposition.
                    ReferralViewModel(graph).apply { start() }
                }
            },
        )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        ReferralScreen(
            state = state,
            onEvent = remember(vm) { vm::onEvent },
        )
    }
}
