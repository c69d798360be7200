/*
 * Registers the BIO_ENROL route so its back-stack entry gets a BioEnrolViewModel, renders
 * BioEnrolScreen from that model's state with lifecycle-aware collection, and hands the model's
 * effects to NavEffects along with the shared navigator.
 */
package com.ixnevel.merchant.feature.signup.bio_enrol

import androidx.compose.runtime.getValue
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** BIO_ENROL — the optional biometric opt-in after a sign-up or team join completes. */
fun NavGraphBuilder.bioEnrolDestination(nav: AppNavigator) {
    composable<Routes.BioEnrol> {
        val graph = LocalAppGraph.current
        val vm: BioEnrolViewModel = viewModel {
            createSavedStateHandle()
            BioEnrolViewModel(graph).also { it.start() }
        }
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        BioEnrolScreen(ui = ui, onEvent = vm::onEvent)
    }
}
