/*
 * Builds the read-only settings hub state and routes its taps. load() first checks access, then
 * starts the profile, verification, limits, payout, security, device and optional team requests in
 * parallel. It folds their results into one SettingsUi inside a single Loadable exposed through
 * state. onEvent turns user actions into navigation, a fresh sign-in or another load(), so a retry
 * follows the same access check and fetch path.
 */
package com.ixnevel.merchant.feature.settings.settings

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.home.home.HomeTargets
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** The destinations the Settings hub lists, in order. */
private val ROWS = listOf(
  ScreenId.SET_BUSINESS,
  ScreenId.KYC_PERIODIC_REVIEW,
  ScreenId.SET_TEAM,
  ScreenId.STL_ACCOUNTS,
  ScreenId.STL_PREFS,
  ScreenId.LIMITS,
  ScreenId.REPORTS,
  ScreenId.LINK_LIST,
  ScreenId.SET_PROFILE,
  ScreenId.SET_NOTIFICATIONS,
  ScreenId.SET_SECURITY,
  ScreenId.SET_CONTACT,
  ScreenId.SET_CONTACT_EMAIL,
  ScreenId.SET_LANGUAGE,
  ScreenId.DEVICE_CHANGE,
  ScreenId.SET_HELP,
  ScreenId.LEGAL_DOCS,
  ScreenId.DAY_SUMMARY,
  ScreenId.REWARDS,
  ScreenId.REFERRAL,
  ScreenId.SET_CLOSE_ACCOUNT,
  ScreenId.SET_LOGOUT,
)

/**
 * The Settings hub. It is read-only (profile in the header + a grouped list of rows), so it
 * loads once into a single [Loadable].
 */
class SettingsViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Private mutable source; only load() writes it, and onEvent reads it to find the current
     * application status.
     */
    private val ui = MutableStateFlow<Loadable<SettingsUi>>(Loadable.Loading)
    val state: StateFlow<Loadable<SettingsUi>> = ui.asStateFlow()

    override fun load() {
        // Without access to this screen, show the ask-owner state instead of loading.
        if (refuses(graph, ScreenId.SETTINGS)) {
            ui.value = Loadable.Failed(ScreenState.AskOwner); return
        }
        // A reload from an already Ready screen keeps the old content visible until the new result
        // replaces it; only a first load or a reload after failure shows Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            val c = graph.container
            val ownerOnly = may(graph, ScreenId.SET_TEAM)
            // The whole coroutineScope result is assigned at once, so observers never see a
            // half-built SettingsUi. The scope also waits for every child before returning, even
            // when me() fails and the other results go unused.
            ui.value = coroutineScope {
                // All requests run in parallel; any of them but me() failing only leaves its
                // field empty — the list still renders.
                val me = async { c.me.getMe() }
                val kyc = async { c.kyc.getApplication() }
                val kycReview = async { c.kyc.getPeriodicReview() }
                val limits = async { c.limits.getLimits() }
                val payout = async { c.payoutAccounts.listPayoutAccounts() }
                val security = async { c.security.getOverview() }
                val devices = async { c.devices.listDevices() }
                // Team member count is only requested when the team screen is allowed.
                val team = if (ownerOnly) async { c.team.listMembers() } else null

                // me() is awaited first because its outcome alone decides Ready versus Failed. The
                // other deferred results are awaited only on the Ok path.
                when (val o = me.await()) {
                    is ApiResult.Ok -> Loadable.Ready(
                        SettingsUi(
                            me = o.value,
                            application = (kyc.await() as? ApiResult.Ok)?.value,
                            kycReview = (kycReview.await() as? ApiResult.Ok)?.value,
                            limits = (limits.await() as? ApiResult.Ok)?.value,
                            // Only the primary payout account is summarized.
                            primaryPayout = (payout.await() as? ApiResult.Ok)
                                ?.value?.items?.find { it.isPrimary },
                            security = (security.await() as? ApiResult.Ok)?.value,
                            devices = (devices.await() as? ApiResult.Ok)?.value?.activeCount,
                            teamCount = (team?.await() as? ApiResult.Ok)?.value?.count,
                            // Only the rows the viewer may open.
                            rows = ROWS.filterTo(LinkedHashSet()) { may(graph, it) },
                        ),
                    )
                    // The one failure that kills the screen is me() itself.
                    else -> Loadable.Failed(ScreenStates.of(o, ScreenId.SETTINGS.wireframeId))
                }
            }
        }
    }

    fun onEvent(e: SettingsEvent) {
        when (e) {
            is SettingsEvent.Open -> open(e.screen)
            // The status is null when the screen is not Ready or the application request failed,
            // and kycStatusScreen receives that null as is.
            SettingsEvent.OpenKycStatus -> open(
                HomeTargets.kycStatusScreen((ui.value as? Loadable.Ready)?.value?.application?.status),
            )
            SettingsEvent.SignIn -> signInAgain()
            // Retry reruns the full load(), including the access check, rather than only the
            // request that failed.
            SettingsEvent.Retry -> load()
        }
    }
}
