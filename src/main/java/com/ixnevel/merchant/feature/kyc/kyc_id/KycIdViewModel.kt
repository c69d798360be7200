/*
 * Runs the step where the merchant picks which identity document to use for KYC. It keeps a
 * KycIdUi in a private MutableStateFlow and exposes it read-only as state. load fetches the
 * document options and fills in a default choice, and onEvent turns user actions into state
 * changes or navigation. The drafts store carries data between steps: the starting selection is
 * read from it, loaded options are written to it, and Scan writes the chosen type to it before
 * opening capture.
 */
package com.ixnevel.merchant.feature.kyc.kyc_id

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.gen.KycIdType
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class KycIdViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow(
        KycIdUi(
            options = Loadable.Loading,
            // Restore a previously chosen document type from the drafts.
            selected = graph.drafts[KycIdType::class],
        ),
    )
    val state: StateFlow<KycIdUi> = ui.asStateFlow()

    override fun load() {
        // Go Loading only when there is nothing shown yet (also on Retry).
        if (ui.value.options !is Loadable.Ready) ui.update { it.copy(options = Loadable.Loading) }
        viewModelScope.launch {
            val load = graph.container.kyc.getOptions(graph.apiLanguage).toLoadable(ScreenId.KYC_ID)
            // Keep the loaded options in the drafts for the following steps.
            if (load is Loadable.Ready) graph.drafts.put(load.value)
            // The update merges into the current state, so a Pick made while the request was
            // running keeps its choice, and a failed load leaves the selection untouched; with
            // nothing picked and idTypes [Unknown, A, B], A is selected. A missing config or value
            // makes canScan false.
            ui.update { current ->
                current.copy(
                    options = load,
                    // Default to the first known document type.
                    selected = current.selected
                        ?: (load as? Loadable.Ready)?.value?.idTypes
                            ?.firstOrNull { it.id != KycIdType.Unknown }?.id,
                    // The sample chip shows while the "limits.kycTiers" config value is not confirmed.
                    sample = graph.config?.value("limits.kycTiers")?.confirmed?.not() ?: false,
                )
            }
        }
    }

    fun onEvent(e: KycIdEvent) {
        when (e) {
            is KycIdEvent.Pick -> ui.update { it.copy(selected = e.type) }
            // Does nothing when no type is selected or canScan is false; canScan is set only in
            // load, so Scan stays inert until a load finishes.
            KycIdEvent.Scan ->
                // Scan only with a chosen document and when scanning is allowed.
                ui.value.selected?.takeIf { ui.value.canScan }?.let { type ->
                    // Hand the chosen type to the capture step.
                    graph.drafts.put(type)
                    open(ScreenId.KYC_CAPTURE)
                }
            KycIdEvent.CameraProblem -> open(ScreenId.KYC_CAMERA_DENIED)
            // Save & exit resets to the home screen.
            KycIdEvent.SaveExit -> restart(ScreenId.HOME)
            KycIdEvent.Back -> back()
            KycIdEvent.Retry -> load()
            KycIdEvent.SignIn -> signInAgain()
        }
    }
}
