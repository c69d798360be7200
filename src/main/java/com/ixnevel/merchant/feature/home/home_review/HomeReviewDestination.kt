/*
 * Registers the HomeReview route in the navigation graph. It builds a HomeReviewViewModel from the
 * app graph, collects its state, sends its effects to the navigator, and shows HomeReviewScreen
 * inside the HOME tab root. Screen events flow back through onEvent.
 */
package com.ixnevel.merchant.feature.home.home_review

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
import com.ixnevel.merchant.ui.navigation.Destination
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.navigation.TabRoot
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.homeReviewDestination(nav: AppNavigator) {
    composable<Routes.HomeReview> {
        val container = LocalAppGraph.current

        val vm = viewModel<HomeReviewViewModel>(
            factory = viewModelFactory {
                // This initializer runs only when no view model exists yet for this back-stack
                // entry, so start() is called once per entry and not on every recomposition.
                initializer {
                    createSavedStateHandle()
                    HomeReviewViewModel(container).also { it.start() }
                }
            },
        )

        val ui by vm.state.collectAsStateWithLifecycle()

        NavEffects(vm.effects, nav)

        TabRoot(Destination.HOME, nav = nav) {
            HomeReviewScreen(ui = ui, onEvent = vm::onEvent)
        }
    }
}
