/*
 * Adds the social email route to the navigation graph. It creates or reuses the screen's view
 * model from the app graph, collects its state in a lifecycle-aware way, and sends its navigation
 * effects to the app navigator.
 */
package com.ixnevel.merchant.feature.signup.social_email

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

fun NavGraphBuilder.socialEmailDestination(nav: AppNavigator) {
    composable<Routes.SocialEmail> {
        val graph = LocalAppGraph.current
        val vm: SocialEmailViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // The factory runs only when no stored view model exists, so start() is called
                    // once per view model and not on each recomposition.
                    SocialEmailViewModel(graph).also { model: SocialEmailViewModel -> model.start() }
                }
            },
        )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        SocialEmailScreen(state = state, onEvent = vm::onEvent)
    }
}
