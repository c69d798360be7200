/*
 * Backs the KYC tier-choice screen. load gathers the offered tiers and any earlier tier found in
 * the draft application, the business profile or the limits, and publishes them as a Loadable of
 * TierChoices through state. The picked tier is held both in the ui flow and in SavedStateHandle
 * under the tier key, so the pick survives recreation. Continue sends the pick as the Tier save
 * step, and the screen moves to the document screen only when the server confirms the save.
 */
package com.ixnevel.merchant.feature.kyc.kyc_tier

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycApplication
import com.ixnevel.merchant.core.net.gen.KycOptions
import com.ixnevel.merchant.core.net.gen.KycSaveStepName
import com.ixnevel.merchant.core.net.gen.KycSaveStepRequestTier
import com.ixnevel.merchant.core.net.gen.LimitsResponse
import com.ixnevel.merchant.core.net.gen.MerchantBusinessProfile
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.core.session.Role
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.kyc.kyc_review.failedLoadable
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class KycTierViewModel(
    graph: AppGraph,
    private val saved: SavedStateHandle,
) : ScreenViewModel(graph) {

    private companion object { const val TIER = "tier" }

    /**
     * Starts in Loading, with chosen restored from the saved handle, which is null on a first
     * visit.
     */
    private val ui = MutableStateFlow(
        KycTierUi(Loadable.Loading, saved[TIER]),
    )
    val state: StateFlow<KycTierUi> = ui.asStateFlow()

    override fun load() {
        // Keeps choices that are already loaded on screen during a reload, so the screen does not
        // flash back to Loading.
        if (ui.value.choices !is Loadable.Ready) ui.update { it.copy(choices = Loadable.Loading) }
        viewModelScope.launch {
            val options = graph.container.kyc.getOptions(graph.apiLanguage)
            // Application, profile and limits only feed the prefill, so a failure in any of them
            // becomes null instead of failing the screen. Profile and limits are fetched only for
            // the owner role.
            val app = (graph.container.kyc.getApplication() as? ApiResult.Ok)?.value
            val owner = graph.session.role == Role.OWNER
            val profile = if (owner) (graph.container.merchant.getBusinessProfile() as? ApiResult.Ok)?.value else null
            val limits = if (owner) (graph.container.limits.getLimits() as? ApiResult.Ok)?.value else null
            // Only a failed options call turns the screen into an error.
            val choices = when (options) {
                is ApiResult.Ok -> Loadable.Ready(choicesOf(options.value, app, profile, limits))
                else -> failedLoadable(options, ScreenId.KYC_TIER)
            }
            ui.update { it.copy(choices = choices) }
        }
    }

    private fun choicesOf(
        options: KycOptions,
        app: KycApplication?,
        profile: MerchantBusinessProfile?,
        limits: LimitsResponse?,
    ): TierChoices {
        val compiled = options.tiers
        val allowed = compiled.map { it.tier }
        val prefill = listOfNotNull(app?.draft?.tier, profile?.tier, limits?.tier)
        // The first candidate in draft, profile, limits order that is actually offered wins, else
        // the first offered tier, else null. For example, draft tier 3 not offered and profile
        // tier 2 offered gives 2.
        val tier = prefill.firstOrNull { it in allowed } ?: allowed.firstOrNull()
        // True only when the limits.kycTiers config entry exists and is unconfirmed. A missing
        // config or entry counts as confirmed.
        val sample = graph.config?.value("limits.kycTiers")?.let { !it.confirmed } ?: false
        return TierChoices(compiled, sample, tier, app?.stepsTotal)
    }

    fun onEvent(e: KycTierEvent) {
        when (e) {
            is KycTierEvent.Select -> { saved[TIER] = e.tier; ui.update { it.copy(selected = e.tier) } }
            KycTierEvent.Continue -> save()
            KycTierEvent.Back -> back()
            KycTierEvent.Retry -> load()
            KycTierEvent.SignIn -> signInAgain()
        }
    }

    private fun save() {
        // Nothing is sent until a tier is chosen. The saving flag blocks a second request while
        // one is running, and any earlier error is cleared first.
        val tier = ui.value.chosen ?: return
        if (ui.value.saving) return
        ui.update { it.copy(saving = true, screenState = null) }
        viewModelScope.launch {
            val r = graph.container.kyc.saveStep(KycSaveStepName.Tier, KycSaveStepRequestTier(tier))
            if (r is ApiResult.Ok) {
                ui.update { it.copy(saving = false) }
                // An Ok reply with saved false still stays on this screen and shows an error.
                if (r.value.saved) open(ScreenId.KYC_DOCS)
                else ui.update { it.copy(screenState = ScreenState.Error("not-saved")) }
            } else {
                ui.update { it.copy(saving = false, screenState = ScreenStates.of(r, ScreenId.KYC_TIER.wireframeId)) }
            }
        }
    }
}
