/*
 * Drives the politically exposed person step of KYC and keeps all screen state in one StateFlow.
 * load fetches KYC options, keeps only the wealth sources, and stores the result as a Loadable.
 * Editing name, position or wealth source also clears that field's error. Save trims the inputs
 * and sends them as the PepDetails step. A saved response goes to drafts and returns to the
 * regulatory screen it came from, an unsaved one becomes field or stray messages, and any other
 * result becomes a screen error.
 */
package com.ixnevel.merchant.feature.kyc.kyc_pep_yes

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycSaveStepName
import com.ixnevel.merchant.core.net.gen.KycSaveStepPepDetails
import com.ixnevel.merchant.core.repo.ScreenStates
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

/** KYC-PEP-YES — politically exposed person details with a wealth-source choice. */
class KycPepYesViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Every change goes through update, which applies it atomically, so edits from the UI and from
     * coroutines don't overwrite each other.
     */
    private val ui = MutableStateFlow<PepYesUi>(PepYesUi())
    val state: StateFlow<PepYesUi> = ui.asStateFlow()

    override fun load() {
        // Only Ok is rebuilt, and it keeps its status, replayed and requestId; every other result
        // type passes through unchanged.
        viewModelScope.launch {
            // Keep only the wealth-source options this screen needs
            val options: ApiResult<PepYesOptions> =
                when (val r = graph.container.kyc.getOptions(graph.apiLanguage)) {
                    is ApiResult.Ok -> ApiResult.Ok(
                        PepYesOptions(wealthSources = r.value.wealthSources),
                        r.status,
                        r.replayed,
                        r.requestId
                    )
                    is ApiResult.Problem -> r
                    is ApiResult.Unknown -> r
                    is ApiResult.Offline -> r
                    is ApiResult.Invalid -> r
                }
            ui.update { it.copy(loaded = options.toLoadable(ScreenId.KYC_PEP_YES)) }
        }
    }

    fun onEvent(e: PepYesEvent) {
        when (e) {
            is PepYesEvent.Name -> ui.update {
                it.copy(pepName = e.text, errors = it.errors - NAME)
            }
            is PepYesEvent.Position -> ui.update {
                it.copy(pepPosition = e.text, errors = it.errors - POSITION)
            }
            is PepYesEvent.Wealth -> ui.update {
                it.copy(wealthSource = e.id, errors = it.errors - WEALTH)
            }
            PepYesEvent.Save -> save()
            PepYesEvent.Back -> back()
            // Once options are Ready, a retry re-sends the save; before that, it reloads the
            // options.
            PepYesEvent.Retry -> if (ui.value.loaded is Loadable.Ready) save() else load()
            PepYesEvent.SignIn -> signInAgain()
        }
    }

    private fun save() {
        // The snapshot is taken before launching, so the request carries the values present when
        // Save was handled.
        val now = ui.value
        // Blocks a second save while one is in flight; every branch below sets saving back to
        // false.
        if (now.saving) return
        ui.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            val body = KycSaveStepPepDetails(
                pepName = now.pepName.trim(),
                pepPosition = now.pepPosition.trim(),
                wealthSource = now.wealthSource ?: ""
            )
            // Only a response with saved true is stored as a draft and goes back to KYC_REGULATORY.
            when (val r = graph.container.kyc.saveStep(KycSaveStepName.PepDetails, body)) {
                is ApiResult.Ok -> if (r.value.saved) {
                    graph.drafts.put(r.value)
                    ui.update { it.copy(saving = false, errors = emptyMap(), messages = emptyList()) }
                    back()
                } else {
                    // Errors for known fields are keyed by field name and show the message, or
                    // else the code; the rest become stray messages, so a field "iban" would land
                    // in messages.
                    val perField = r.value.fieldErrors.filter { it.field in FIELDS }
                        .associate { fe -> fe.field to (fe.message ?: fe.code) }
                    val stray = r.value.fieldErrors.filterNot { it.field in FIELDS }
                        .map { it.message ?: it.code }
                    ui.update { it.copy(saving = false, errors = perField, messages = stray) }
                }
                else ->
                    ui.update {
                        // Non-Ok results set a screen error, and field errors from earlier
                        // attempts stay as they were.
                        it.copy(
                            saving = false,
                            error = ScreenStates.of(r, ScreenId.KYC_PEP_YES.wireframeId)
                        )
                    }
            }
        }
    }

    companion object {
        /**
         * These keys are compared with each fieldError's field, and a key is removed from errors
         * when its field is edited.
         */
        const val NAME = "pepName"
        const val POSITION = "pepPosition"
        const val WEALTH = "wealthSource"
        private val FIELDS = setOf(NAME, POSITION, WEALTH)
    }
}
