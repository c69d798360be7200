/*
 * Adds the KYC camera-denied route to the navigation graph. The view model is created through a
 * factory that calls start() when it builds a new instance. NavEffects passes the view model's
 * effects to the navigator. The screen gets one event handler: for OpenSettings it first starts
 * the system settings activity, and then it passes every event to the view model.
 */
package com.ixnevel.merchant.feature.kyc.kyc_camera_denied

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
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

fun NavGraphBuilder.kycCameraDeniedDestination(nav: AppNavigator) {
    composable<Routes.KycCameraDenied> {
        val graph = LocalAppGraph.current
        // The initializer runs only when this back-stack entry's store has no view model yet, so
        // start() runs once per entry rather than on every recomposition.
        val vm = viewModel<KycCameraDeniedViewModel>(factory = viewModelFactory { initializer { createSavedStateHandle(); KycCameraDeniedViewModel(graph).apply { start() } } })
        val ctx = LocalContext.current
        NavEffects(vm.effects, nav)
        KycCameraDeniedScreen(
            onEvent = remember(this, ctx, vm) {
                { e: KycCameraDeniedEvent ->
                    // Open this app's system settings page; a failed launch is ignored.
                    if (e is KycCameraDeniedEvent.OpenSettings) {
                        runCatching {
                            // FLAG_ACTIVITY_NEW_TASK lets the launch succeed even when the context
                            // is not an Activity.
                            ctx.startActivity(
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", ctx.packageName, null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        }
                    }
                    // OpenSettings also reaches the view model, after the settings launch has been
                    // attempted.
                    vm.onEvent(e)
                }
            },
        )
    }
}
