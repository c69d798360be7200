/*
 * Drives the KYC name-mismatch screen. load fetches the CNIC check into a single state flow, and
 * onEvent turns each action into navigation, a reload or a confirm call. next is set only from a
 * successful check whose status is not a name mismatch, so See result does nothing otherwise.
 * confirm is guarded by busy; on success it stores the response as a draft before opening the
 * response's next step.
 */
package com.ixnevel.merchant.feature.kyc.kyc_id_mismatch

import androidx.lifecycle.viewModelScope

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.FileUpload
import com.ixnevel.merchant.core.net.gen.KycCnicCheckStatus
import com.ixnevel.merchant.core.net.gen.KycCnicConfirmRequest
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.kyc.kyc_intro.failureOf
import com.ixnevel.merchant.feature.kyc.kyc_nadra_fail.KycNadraFailViewModel
import com.ixnevel.merchant.feature.kyc.kyc_review.toScreen
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * KYC name-mismatch step: loads the CNIC check and lets the merchant
 * either confirm with the ID name or re-scan the CNIC.
 */
class KycIdMismatchViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(KycIdMismatchUi(check = Loadable.Loading))
    val state: StateFlow<KycIdMismatchUi> = ui.asStateFlow()

    override fun load() {
        // An already loaded check stays on screen while it reloads; only a state that is not Ready
        // is reset to Loading.
        if (ui.value.check !is Loadable.Ready) ui.value = KycIdMismatchUi(check = Loadable.Loading)
        viewModelScope.launch {
            val r = graph.container.kyc.getCnicCheck()
            val check = r.toLoadable(ScreenId.KYC_ID_MISMATCH)
            // Any status other than a name mismatch already names the next screen.
            val next = (r as? ApiResult.Ok)?.value?.status?.takeIf { it != KycCnicCheckStatus.NameMismatch }?.let(KycNadraFailViewModel::screenFor)
            // A fresh value is built here, so busy and any earlier failure are dropped when the
            // fetch returns.
            ui.value = KycIdMismatchUi(check = check, next = next)
        }
    }

    fun onEvent(e: KycIdMismatchEvent) {
        when (e) {
            KycIdMismatchEvent.UseIdName -> confirm()
            // The upload draft is cleared first, so the capture screen starts without the earlier
            // scan.
            KycIdMismatchEvent.Rescan -> { graph.drafts.clear(FileUpload::class); open(ScreenId.KYC_CAPTURE) }
            KycIdMismatchEvent.SeeResult -> ui.value.next?.let { open(it) }
            KycIdMismatchEvent.SaveExit -> restart(ScreenId.HOME)
            KycIdMismatchEvent.Back -> back()
            // Retry serves both failures: a check that is not Ready is fetched again, and
            // otherwise the confirm is sent again.
            KycIdMismatchEvent.Retry -> if (ui.value.check !is Loadable.Ready) load() else confirm()
            KycIdMismatchEvent.SignIn -> signInAgain()
        }
    }

    private fun confirm() {
        // While a confirm is in flight, further calls return at once, so repeated taps send only
        // one request.
        if (ui.value.busy) return
        ui.update { it.copy(busy = true, failure = null) }
        viewModelScope.launch {
            // accepted is always true here, and the name source is fixed to the ID's name.
            when (val r = graph.container.kyc.confirmCnic(KycCnicConfirmRequest(accepted = true, nameSource = NAME_SOURCE_ID))) {
                is ApiResult.Ok -> {
                    graph.drafts.put(r.value)
                    ui.update { it.copy(busy = false) }
                    open(r.value.nextStep.toScreen())
                }
                else -> ui.update { it.copy(busy = false, failure = r.failureOf(ScreenId.KYC_ID_MISMATCH)) }
            }
        }
    }

    private companion object {
        const val NAME_SOURCE_ID = "id"
    }
}
