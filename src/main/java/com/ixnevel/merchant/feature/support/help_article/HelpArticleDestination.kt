/*
 * Registers the help article destination on the navigation graph. It reads the article id from the
 * typed route and builds a view model scoped to the back-stack entry from the app graph. It starts
 * that model once, then draws the screen from its lifecycle-aware state and hands its one-shot
 * effects to the navigator.
 */
package com.ixnevel.merchant.feature.support.help_article

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Wires [HelpArticleViewModel] + the effect collector onto the `HelpArticle` route. */
fun NavGraphBuilder.helpArticleDestination(nav: AppNavigator) {
    composable<Routes.HelpArticle> { entry ->
        val route = entry.toRoute<Routes.HelpArticle>()
        val graph = LocalAppGraph.current
        val vm = viewModel<HelpArticleViewModel> {
            // Attaches a saved-state handle to this back-stack entry before the model is built.
            createSavedStateHandle()
            // start() runs inside the factory, so it is called only when the model is first
            // created, not on each recomposition.
            HelpArticleViewModel(graph, route.articleId).also { it.start() }
        }
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        HelpArticleScreen(
            state = ui,
            onEvent = remember(vm) { vm::onEvent },
        )
    }
}
