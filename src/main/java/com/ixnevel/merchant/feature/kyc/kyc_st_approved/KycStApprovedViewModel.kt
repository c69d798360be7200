/*
 * Fetches a KYC application and, for owners whose application loaded, the account limits and
 * payout accounts, then merges them into one KycStApprovedUi exposed through state. The three
 * requests run one after another inside a single coroutine, so limits and accounts are asked for
 * only after the application result is known. Until load has run, state stays Loading. onEvent
 * turns user actions into navigation or a fresh load.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_approved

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

class KycStApprovedViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow<Loadable<KycStApprovedUi>>(Loadable.Loading)
    val state: StateFlow<Loadable<KycStApprovedUi>> = ui.asStateFlow()

    override fun load() {
        // A screen already showing data keeps it during a reload instead of dropping back to
        // Loading. The first load and any failed state reset to Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            val isOwner = graph.session.role == Role.OWNER
            // Everything below depends on this result: when it is not Ok, it passes through to
            // state unchanged and the other two fetches are skipped.
            val app = graph.container.kyc.getApplication()
            // Limits and payout accounts are only fetched for owners once the application loaded
            val limits = if (isOwner && app is ApiResult.Ok) {
                (graph.container.limits.getLimits() as? ApiResult.Ok)?.value
            } else null
            // Takes the primary account, else the first one. An empty list or a failed request
            // gives null.
            val account = if (isOwner && app is ApiResult.Ok) {
                ((graph.container.payoutAccounts.listPayoutAccounts() as? ApiResult.Ok)?.value?.items
                    ?: emptyList()).let {
                    it.firstOrNull { a -> a.isPrimary } ?: it.firstOrNull()
                }
            } else null
            // Approved values win over the limits endpoint. For example, approved tier 2 with
            // limits tier 1 shows 2. With no approved section, a non-owner gets null, because
            // limits was never fetched. limitsSample is true only when the config entry exists and
            // confirmed is exactly false; a missing config or entry gives false.
            val mapped = when (app) {
                is ApiResult.Ok -> ApiResult.Ok(
                    KycStApprovedUi(
                        shopName = app.value.draft?.business?.tradingName,
                        tier = app.value.approved?.tier ?: limits?.tier,
                        perPaymentMinor = app.value.approved?.limits?.perPayment?.amountMinor
                            ?: limits?.perPaymentMaxMinor,
                        perDayMinor = app.value.approved?.limits?.perDay?.amountMinor
                            ?: limits?.daily?.maxMinor,
                        limitsSample = graph.config?.value("limits.kycTiers")?.confirmed == false,
                        payout = account,
                    ),
                    app.status,
                    app.replayed,
                    app.requestId,
                )
                is ApiResult.Problem, is ApiResult.Unknown, is ApiResult.Offline, is ApiResult.Invalid -> app
            }
            ui.value = mapped.toLoadable(ScreenId.KYC_ST_APPROVED)
        }
    }

    fun onEvent(e: KycStApprovedEvent) {
        when (e) {
            KycStApprovedEvent.AcceptPayment -> open(ScreenId.PAY_AMOUNT)
            KycStApprovedEvent.Home -> restart(ScreenId.HOME)
            // Retry reruns load, which keeps a Ready value on screen while it fetches again.
            KycStApprovedEvent.Retry -> load()
            KycStApprovedEvent.SignIn -> signInAgain()
        }
    }
}
