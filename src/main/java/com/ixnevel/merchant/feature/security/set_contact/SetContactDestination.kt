/*
 * Registers the SetContact route: it builds a SetContactViewModel for the mobile channel from the
 * app graph, starts it once, then renders its state through SetContactScreen while NavEffects
 * turns its effects into navigation.
 */
package com.ixnevel.merchant.feature.security.set_contact

import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.ixnevel.merchant.core.net.gen.MeContactChangeRequestChannel
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.NavEffects

/** Destination for changing the mobile contact. */
internal fun NavGraphBuilder.setContactDestination(nav: AppNavigator) = composable<Routes.SetContact> {
    val graph = LocalAppGraph.current
    // The initializer runs only when this back-stack entry has no stored view model yet, so
    // start() is not repeated on recomposition or configuration change.
    val vm: SetContactViewModel = viewModel(
        initializer = {
            createSavedStateHandle()
            val model = SetContactViewModel(graph, MeContactChangeRequestChannel.Mobile, ScreenId.SET_CONTACT)
            model.start()
            model
        },
    )
    val ui by vm.state.collectAsStateWithLifecycle()
    NavEffects(vm.effects, nav)
    // remember(vm) keeps one onEvent reference across recompositions until the view model changes.
    SetContactScreen(ui, email = false, onEvent = remember(vm) { vm::onEvent })
}
