/*
 * Drives the business-type KYC step. Options load from the KYC service into a single state flow,
 * and the user's pick is seeded from saved drafts. Saving writes the step, first reopening a
 * rejected or closed application. Results either move on to the personal step or home, or land in
 * the same state as a field message or a screen failure. load must complete before Continue can
 * save, since canContinue needs Ready options.
 */
package com.ixnevel.merchant.feature.kyc.kyc_type

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycApplication
import com.ixnevel.merchant.core.net.gen.KycApplicationStatus
import com.ixnevel.merchant.core.net.gen.KycSaveStepName
import com.ixnevel.merchant.core.net.gen.KycSaveStepRequestBusinessType
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.kyc.kyc_intro.failureOf
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class KycTypeViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    /**
     * Preselects the type from a previously saved step draft, falling back to the application's
     * stored draft, and is null if neither exists.
     */
    private val ui = MutableStateFlow(
        KycTypeUi(
            options = Loadable.Loading,
            selected = graph.drafts.get(KycSaveStepRequestBusinessType::class)?.businessType
                ?: graph.drafts.get(KycApplication::class)?.draft?.businessType,
        ),
    )
    val state: StateFlow<KycTypeUi> = ui.asStateFlow()
    private var lastExit = false

    override fun load() {
        // Keeps already loaded options visible during a reload instead of flashing back to
        // Loading.
        if (ui.value.options !is Loadable.Ready) ui.update { it.copy(options = Loadable.Loading) }
        viewModelScope.launch {
            val loaded = graph.container.kyc.getOptions(graph.apiLanguage).toLoadable(ScreenId.KYC_TYPE)
            ui.update { it.copy(options = loaded) }
        }
    }

    fun onEvent(e: KycTypeEvent) {
        when (e) {
            is KycTypeEvent.Pick -> ui.update { it.copy(selected = e.type, message = null, failure = null) }
            KycTypeEvent.Continue -> if (ui.value.canContinue) save(exit = false)
            KycTypeEvent.SaveExit -> {
                // Without a selection, or while a save is running, Save and exit just goes home
                // without writing anything.
                if (ui.value.selected != null && !ui.value.saving) save(exit = true) else restart(ScreenId.HOME)
            }
            KycTypeEvent.Back -> back()
            // Retry repeats whichever request failed: the options fetch if options never became
            // Ready, otherwise the save.
            KycTypeEvent.Retry -> if (ui.value.options !is Loadable.Ready) load() else save(exit = lastExit)
            KycTypeEvent.SignIn -> signInAgain()
        }
    }

    private fun save(exit: Boolean) {
        val choice = ui.value.selected ?: return
        lastExit = exit
        ui.update { it.copy(saving = true, message = null, failure = null) }
        viewModelScope.launch {
            // A rejected or closed application is reopened before the step is saved.
            val backendStatus = graph.drafts.get(KycApplication::class)?.status
            if (backendStatus == KycApplicationStatus.Rejected || backendStatus == KycApplicationStatus.Closed) {
                val reapplied = graph.container.kyc.reapplyApplication()
                if (reapplied !is ApiResult.Ok) {
                    fail(reapplied)
                    return@launch
                }
                // Drops the cached application so a later save does not read its old Rejected or
                // Closed status again.
                graph.drafts.clear(KycApplication::class)
            }
            val body = KycSaveStepRequestBusinessType(businessType = choice)
            when (val write = graph.container.kyc.saveStep(KycSaveStepName.BusinessType, body)) {
                is ApiResult.Ok -> if (write.value.saved) {
                    // Caches the request body so that reopening the screen preselects this choice.
                    graph.drafts.put(body); ui.update { it.copy(saving = false) }
                    if (exit) restart(ScreenId.HOME) else open(ScreenId.KYC_PERSONAL)
                } else {
                    val first = write.value.fieldErrors.firstOrNull()
                    ui.update { it.copy(saving = false, message = first?.message) }
                }
                else -> fail(write)
            }
        }
    }

    private fun fail(r: ApiResult<*>) {
        ui.update { it.copy(saving = false, failure = r.failureOf(ScreenId.KYC_TYPE)) }
    }
}
