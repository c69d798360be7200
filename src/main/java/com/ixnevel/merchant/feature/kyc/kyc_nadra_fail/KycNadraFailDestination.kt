/*
 * Registers the KycNadraFail route on the nav graph, builds its view model from the app graph, and
 * connects state and events. The screen gets only state and onEvent, and navigation requests come
 * back through vm.effects into NavEffects together with the navigator.
 */
package com.ixnevel.merchant.feature.kyc.kyc_nadra_fail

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

public fun NavGraphBuilder.kycNadraFailDestination(`nav`: AppNavigator) {
  composable<Routes.KycNadraFail> {
    val graph = LocalAppGraph.current
    val `factory` = viewModelFactory {
      initializer {
        createSavedStateHandle()
        // The view model is started as soon as it is created.
        KycNadraFailViewModel(graph).also { it.start() }
      }
    }
    // viewModel() keeps one instance per back stack entry, so the initializer, and with it
    // start(), runs once per entry rather than on each recomposition.
    val `vm`: KycNadraFailViewModel = viewModel(factory = factory)
    val `state` by vm.state.collectAsStateWithLifecycle()
    NavEffects(vm.effects, nav)
    KycNadraFailScreen(
      `state` = `state`,
      `onEvent` = vm::onEvent,
    )
  }
}
