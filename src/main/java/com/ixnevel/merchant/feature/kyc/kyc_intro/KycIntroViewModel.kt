/*
 * Loads the KYC application and tier options into one Loadable UI state and turns screen events
 * into navigation. load() writes the combined result into a private flow that the screen reads
 * through state. onEvent acts on Primary only once that state is Ready, and picks the next screen
 * from the application's action, current step or status. Retry calls load again.
 */
package com.ixnevel.merchant.feature.kyc.kyc_intro

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.kyc.kyc_review.toScreen
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Binds the KYC intro screen to live data.
 *
 * The KYC application and the KYC options are fetched in parallel and combined into one state.
 */
class KycIntroViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow<Loadable<KycIntroUi>>(Loadable.Loading)
    val state: StateFlow<Loadable<KycIntroUi>> = ui.asStateFlow()

    override fun load() {
        // On a reload such as Retry, the last Ready data stays on screen while it refreshes; any
        // other state is reset to Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            // coroutineScope returns only after both requests finish, and a failure in either
            // cancels the other and is rethrown here.
            ui.value = coroutineScope {
                val app = async { graph.container.kyc.getApplication() }
                val options = async { graph.container.kyc.getOptions(graph.apiLanguage) }

                both(app.await(), options.await(), ScreenId.KYC_INTRO) { application, tiers ->
                    // Keep the locally stored draft in step with the server's copy.
                    graph.drafts.put(application)
                    // Tier limits are flagged when the config marks them as unconfirmed.
                    KycIntroUi(application, tiers, graph.config?.value("limits.kycTiers")?.confirmed == false)
                }
            }
        }
    }

    fun onEvent(e: KycIntroEvent) {
        when (e) {
            // Primary does nothing until the state is Ready, since both the action and the
            // application come from that state.
            KycIntroEvent.Primary -> (ui.value as? Loadable.Ready<KycIntroUi>)?.value?.let { ui ->
                when (ui.action) {
                    IntroAction.Start -> open(ScreenId.KYC_TYPE)
                    // Continue resumes at the screen mapped from the application's saved step.
                    IntroAction.Continue -> open(ui.application.currentStep.toScreen())
                    // The status screen is picked from the application's real status.
                    IntroAction.Status -> open(checkNotNull(statusScreen(ui.application.status)))
                }
            }

            KycIntroEvent.Back -> back()
            KycIntroEvent.SaveExit -> restart(ScreenId.HOME)
            KycIntroEvent.Retry -> load()
            KycIntroEvent.SignIn -> signInAgain()
        }
    }
}
