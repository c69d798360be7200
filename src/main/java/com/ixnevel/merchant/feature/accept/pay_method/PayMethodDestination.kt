/*
 * Registers the PayMethod route in the navigation graph. It builds the screen's view model from
 * the app graph and the route's saved state. It then passes the view model's state, navigation
 * effects and event handler to the screen.
 */
package com.ixnevel.merchant.feature.accept.pay_method

import androidx.compose.runtime.getValue
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.payMethodDestination(nav: AppNavigator) {
    composable<Routes.PayMethod> {
        val g = LocalAppGraph.current
        // The factory runs only when the store holds no PayMethodViewModel yet, so start() is
        // called once per view model instance rather than on each recomposition.
        val vm: PayMethodViewModel = viewModel(
            viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            },
            factory = viewModelFactory { initializer { PayMethodViewModel(g, createSavedStateHandle()).also { it.start() } } },
        )
        // Collection pauses while the lifecycle is below started, so the screen gets no updates in
        // the background.
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        PayMethodScreen(ui, vm::onEvent)
    }
}
