/*
 * Registers the SocialExists route on the navigation graph. The view model is built from the
 * composition's app graph, its state is collected only while the lifecycle is active, its effects
 * go to the navigator, and screen events flow back to it.
 */
package com.ixnevel.merchant.feature.signup.social_exists

import androidx.compose.runtime.getValue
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

internal fun NavGraphBuilder.socialExistsDestination(nav: AppNavigator) {
    composable<Routes.SocialExists> {
        val graph = LocalAppGraph.current
        val viewModel: SocialExistsViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // start runs only when this initializer creates a new instance, so
                    // recomposition does not call it again.
                    SocialExistsViewModel(graph).also { it.start() }
                }
            },
        )
        val state by viewModel.state.collectAsStateWithLifecycle()
        NavEffects(viewModel.effects, nav)

        // Events feed straight into onEvent.
        SocialExistsScreen(state, viewModel::onEvent)
    }
}
