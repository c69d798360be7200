/*
 * Loads the CNIC check for the ID expired screen, turns it into one immutable UI state, and maps
 * user events onto navigation. load() fetches the check and reads the CNIC minimum validity days
 * from cached KYC options in graph.drafts. When the call returns, it replaces the whole state at
 * once. onEvent reads that state only for SeeResult, so that event does nothing until a
 * non-Expired status has been loaded.
 */
package com.ixnevel.merchant.feature.kyc.kyc_id_expired

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycCnicCheckStatus
import com.ixnevel.merchant.core.net.gen.KycIdType
import com.ixnevel.merchant.core.net.gen.KycOptions
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.kyc.kyc_nadra_fail.KycNadraFailViewModel
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Business logic for the KYC ID expired screen. "Scan another" goes back to
 *  the ID step, "Keep going" goes on to the documents, and "Save & exit"
 *  restarts at home via [ScreenViewModel.restart]. */
class KycIdExpiredViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Starts as Loading so the screen shows progress before the first load() completes.
     */
    private val ui = MutableStateFlow(KycIdExpiredUi(check = Loadable.Loading))
    val state: StateFlow<KycIdExpiredUi> = ui.asStateFlow()

    override fun load() {
        // A reload keeps Ready data on screen. Any other state is reset whole, which also clears
        // next, minValidityDays and sample until the call returns.
        if (ui.value.check !is Loadable.Ready) ui.value = KycIdExpiredUi(check = Loadable.Loading)
        viewModelScope.launch {
            val result = graph.container.kyc.getCnicCheck()
            // Minimum validity days of the CNIC id type, if the options are known.
            val minValidityDays =
                (graph.drafts.get(KycOptions::class) as? KycOptions)
                    ?.idTypes?.firstOrNull { it.id == KycIdType.Cnic }?.minValidityDays
            val loadable = result.toLoadable(ScreenId.KYC_ID_EXPIRED)
            // Only an Ok result carries a status. On any failure, status is null, so next stays
            // null and SeeResult does nothing.
            val status = (result as? ApiResult.Ok)?.value?.status
            // Next step derived from the check status; an Expired or missing
            // status leaves no next step.
            ui.value = KycIdExpiredUi(
                check = loadable,
                next = status?.takeIf { it != KycCnicCheckStatus.Expired }?.let(KycNadraFailViewModel::screenFor),
                minValidityDays = minValidityDays,
                sample = graph.config?.value("limits.kycTiers")?.confirmed?.not() == true,
            )
        }
    }

    fun onEvent(e: KycIdExpiredEvent) {
        when (e) {
            KycIdExpiredEvent.ScanAnother -> open(ScreenId.KYC_ID)
            KycIdExpiredEvent.KeepGoing -> open(ScreenId.KYC_DOCS)
            KycIdExpiredEvent.SeeResult -> ui.value.next?.let(::open)
            KycIdExpiredEvent.SaveExit -> restart(ScreenId.HOME)
            KycIdExpiredEvent.Back -> back()
            // Retry reruns load(), which, by the check at its start, keeps Ready data visible
            // while refetching.
            KycIdExpiredEvent.Retry -> load()
            KycIdExpiredEvent.SignIn -> signInAgain()
        }
    }
}
