/*
 * Registers the account-type screen on the navigation graph. When Routes.AcctType is shown, it
 * obtains an AcctTypeViewModel through a factory that builds it from the app graph. It collects
 * that view model's state for the screen and sends its navigation effects to the AppNavigator. The
 * screen reports user actions back through onEvent.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_type

import androidx.compose.runtime.getValue
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.acctTypeDestination(nav: AppNavigator) {
    composable<Routes.AcctType> {
        val graph = LocalAppGraph.current
        // The view model is built from the app graph and started once on creation.
        val factory = InitializerViewModelFactoryBuilder().apply {
            addInitializer(AcctTypeViewModel::class) {
                createSavedStateHandle()
                AcctTypeViewModel(graph).also { it.start() }
            }
        }.build()
        // viewModel calls the factory only when no AcctTypeViewModel exists yet for this
        // back-stack entry. Recomposition reuses the existing instance, so start is not called
        // again.
        val vm = viewModel<AcctTypeViewModel>(factory = factory)
        // Collection pauses while the lifecycle is below STARTED, and ui keeps the last value it
        // received.
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        AcctTypeScreen(ui, vm::onEvent)
    }
}
