/*
 * Registers the Clock-Wrong route. The view model is built only from the app graph, so the
 * Context-bound settings launch stays in this composable. The screen gets state and one event
 * callback, and every event reaches the view model through that callback.
 */
package com.ixnevel.merchant.feature.system.clock_wrong

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.feature.system.kit.SysIntents
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/**
 * Wires **[ClockWrongViewModel]** into **[ClockWrongScreen]**. Builds its VM from the app graph and
 * starts it, sends **[ClockWrongEvent.Resumed]** on every resume via **[LifecycleResumeEffect]**, and
 * forwards the VM's nav effects to the navigator. "Open Date & Time settings" is opened here with the
 * composition's [android.content.Context] (`SysIntents.dateTime`), then the event goes on to the VM.
 */
fun NavGraphBuilder.clockWrongDestination(nav: AppNavigator) {
    composable<Routes.ClockWrong> {
        val context = LocalContext.current
        val graph = LocalAppGraph.current
        // viewModel keeps one instance per back-stack entry, so the initializer, and with it
        // start(), runs once when the entry is first composed, not on recomposition or
        // configuration change.
        val vm: ClockWrongViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    ClockWrongViewModel(graph).also { it.start() }
                }
            },
        )
        // Collection pauses while the lifecycle is below STARTED, so state updates only redraw a
        // visible screen.
        val state by vm.state.collectAsStateWithLifecycle()

        NavEffects(vm.effects, nav)
        // Keyed on vm, so it re-registers only for a new instance. The body runs on every
        // ON_RESUME, including the first.
        LifecycleResumeEffect(vm) {
            vm.onEvent(ClockWrongEvent.Resumed)   // tell the VM the screen is back in front
            // LifecycleResumeEffect requires this block, and there is nothing to undo on pause.
            onPauseOrDispose { }
        }

        // "Open Date & Time settings" is launched with this Context; every event then goes to the VM.
        val onEvent = remember(context, vm) {
            { e: ClockWrongEvent ->
                if (e == ClockWrongEvent.OpenSettings) SysIntents.dateTime(context)
                vm.onEvent(e)
            }
        }
        ClockWrongScreen(state, onEvent)
    }
}
