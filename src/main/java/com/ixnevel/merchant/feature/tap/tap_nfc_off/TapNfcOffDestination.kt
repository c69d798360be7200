/*
 * Registers the navigation destination for the NFC-off tap screen, building its view model from
 * the app graph and device facts. Screen state flows from the view model to TapNfcOffScreen, and
 * user events flow back to it. Navigation effects go to the navigator, and the OpenSettings event
 * also launches the system NFC settings.
 */
package com.ixnevel.merchant.feature.tap.tap_nfc_off

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.feature.tap.tap_setup.TapDeviceFacts
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.tapNfcOffDestination(nav: AppNavigator) {
    composable<Routes.TapNfcOff> {
        val context = LocalContext.current
        val graph = LocalAppGraph.current
        // The factory runs only when this back stack entry has no view model yet, so start() runs
        // once per entry and not on recomposition.
        val vm = viewModel<TapNfcOffViewModel> {
            createSavedStateHandle()
            TapNfcOffViewModel(graph, TapDeviceFacts(context)).also { it.start() }
        }
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Runs on every resume, including the return from the settings screen opened below.
        LifecycleResumeEffect(vm) {
            vm.onResumed()
            onPauseOrDispose { }
        }
        // The view model sees every event first; opening settings happens here because it needs
        // the Context.
        TapNfcOffScreen(state = ui, onEvent = {
            vm.onEvent(it)
            if (it == NfcOffEvent.OpenSettings) openNfcSettings(context)
        })
    }
}

private fun openNfcSettings(context: Context) {
    val intent = Intent(Settings.ACTION_NFC_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // Devices without an NFC settings screen fall back to the wireless settings.
    try { context.startActivity(intent) } catch (_: ActivityNotFoundException) {
        // runCatching swallows a second failure, so a device with neither screen leaves the tap
        // with no effect instead of crashing.
        runCatching { context.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }
}
