/*
 * Loads the KYC application and publishes it as a Loadable screen state, pairing it with the first
 * info request and whether the session role is OWNER. load() is also used for retries, and onEvent
 * acts on whatever Ready data is current. The Upload path depends on a successful load that has a
 * request, because the request reaches the upload screen through graph.drafts rather than as an
 * argument.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_info

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.session.Role
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class KycStInfoViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow<Loadable<KycStInfoUi>>(Loadable.Loading)
    val state: StateFlow<Loadable<KycStInfoUi>> = ui.asStateFlow()

    override fun load() {
        // Keeps already-shown data on screen during a reload; only an empty or failed state is
        // reset to Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            // Only Ok is rebuilt into KycStInfoUi, copying its status, replay flag and request id;
            // every failure variant passes through unchanged.
            val mapped: ApiResult<KycStInfoUi> =
                when (val result = graph.container.kyc.getApplication()) {
                    is ApiResult.Ok -> {
                        val app = result.value
                        ApiResult.Ok(
                            KycStInfoUi(
                                application = app,
                                // First info request drives the upload step.
                                request = app.infoRequests?.firstOrNull(),
                                canUpload = graph.session.role == Role.OWNER,
                            ),
                            result.status,
                            result.replayed,
                            result.requestId,
                        )
                    }
                    is ApiResult.Problem -> result
                    is ApiResult.Unknown -> result
                    is ApiResult.Offline -> result
                    is ApiResult.Invalid -> result
                }
            ui.value = mapped.toLoadable(ScreenId.KYC_ST_INFO)
        }
    }

    fun onEvent(e: KycStInfoEvent) {
        // Null unless the state is Ready, so Upload is ignored while loading or after a failure.
        val data = (ui.value as? Loadable.Ready)?.value
        when (e) {
            KycStInfoEvent.Retry -> load()
            KycStInfoEvent.SignIn -> signInAgain()
            KycStInfoEvent.Back -> back()
            // Stash the request so the upload step can read it, then move on.
            KycStInfoEvent.Upload -> {
                val r = data?.request ?: return
                graph.drafts.put(r)
                open(ScreenId.KYC_INFO_UPLOAD)
            }
            // Opens Help.
            KycStInfoEvent.MessageCompliance -> open(ScreenId.SET_HELP)
        }
    }
}
