/*
 * Builds the KYC progress screen state. load() turns the application call into a KycStProgressUi
 * or passes its failure through unchanged, then publishes the result as a Loadable on state.
 * Problems with the payout-account call never fail the screen; they only leave hasPayoutAccount
 * false. onEvent uses the last Ready value for Continue and sends every other event to navigation
 * or a reload.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_progress

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.gate.RouteGate
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.session.Role
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.kyc.kyc_review.toScreen
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * KYC onboarding progress. The application is loaded first, then the payout
 * accounts; the role gate and the payout-account presence derive "what's left".
 */
class KycStProgressViewModel(
    graph: AppGraph,
) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow<Loadable<KycStProgressUi>>(Loadable.Loading)
    val state: StateFlow<Loadable<KycStProgressUi>> = ui.asStateFlow()

    override fun load() {
        // A Ready value stays on screen during a refresh, so only the first load or a retry after
        // a failure shows Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            val role = graph.session.role
            val kyc = graph.container.kyc
            // Both calls run one after the other in the same coroutine, so the accounts request
            // waits for the application result.
            val appCall = kyc.getApplication()
            // The accounts are only fetched for an Owner whose application loaded.
            val accountsCall = if (role == Role.OWNER && appCall is ApiResult.Ok) {
                graph.container.payoutAccounts.listPayoutAccounts()
            } else {
                null
            }
            val result: ApiResult<KycStProgressUi> = when (appCall) {
                is ApiResult.Ok -> {
                    val accounts = accountsCall as? ApiResult.Ok
                    // A failed call, a null call for non-owners and an empty items list all give
                    // false here.
                    val hasAccount = accounts?.value?.items?.isNotEmpty() == true
                    // Status, replay flag and request id come from the application call, never
                    // from the accounts call.
                    ApiResult.Ok(
                        KycStProgressUi(
                            application = appCall.value,
                            hasPayoutAccount = hasAccount,
                            canPayout = RouteGate.allowed(ScreenId.ACCT_INTRO.wireframeId, role),
                            canTeam = RouteGate.allowed(ScreenId.SET_TEAM.wireframeId, role),
                            canContinue = role == Role.OWNER,
                        ),
                        appCall.status, appCall.replayed, appCall.requestId,
                    )
                }
                is ApiResult.Problem -> appCall
                is ApiResult.Unknown -> appCall
                is ApiResult.Offline -> appCall
                is ApiResult.Invalid -> appCall
            }
            ui.value = result.toLoadable(ScreenId.KYC_ST_PROGRESS)
        }
    }

    fun onEvent(e: KycStProgressEvent) {
        // r is null unless the screen is Ready, so Continue does nothing while loading or after an
        // error.
        val r = ui.value as? Loadable.Ready
        when (e) {
            KycStProgressEvent.Back -> back()
            KycStProgressEvent.Retry -> load()
            KycStProgressEvent.SignIn -> signInAgain()
            KycStProgressEvent.Continue -> r?.value?.let { open(it.application.currentStep.toScreen()) }
            KycStProgressEvent.TapSetup -> open(ScreenId.TAP_SETUP)
            KycStProgressEvent.Payout -> open(ScreenId.ACCT_INTRO)
            KycStProgressEvent.Team -> open(ScreenId.SET_TEAM)
        }
    }
}
