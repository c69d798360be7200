/*
 * Builds the payout-account intro state from the route gate and the remote config, then sends the
 * merchant's choice on to another screen. The state holds only defaults until load() runs. load()
 * either flags the screen as denied or reads the first enabled tier id and looks up that tier's
 * label. It also marks the result as sample data when the config is unconfirmed.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_intro

import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Intro to adding a payout account. The merchant either adds one or leaves for the KYC review.
 */
class AcctIntroViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(AcctIntroUi())
    val state: StateFlow<AcctIntroUi> = ui.asStateFlow()

    override fun load() {
        // A refused route stops here, so the tier and sample fields keep their defaults.
        if (graph.refuses(ScreenId.ACCT_INTRO)) {
            ui.update { it.copy(denied = true) }
            return
        }
        // With no config loaded, the state stays at its defaults, with denied still false.
        val remote = graph.config ?: return

        // The first enabled tier id.
        val tiers = remote.value("settlement.enabledTierIds")
        // A value that is not an array, or an empty array, gives a null id.
        val onlyTier = (tiers?.value as? JsonArray)
            ?.firstOrNull()?.jsonPrimitive?.contentOrNull

        // The tier's own label, from the config the app loaded.
        val tiersConfig = remote.value("settlement.tiers")
        // Each entry is read as a JSON object, and the first one whose id text equals onlyTier
        // supplies the label; with no match, tier stays null.
        val tierLabel = (tiersConfig?.value as? JsonArray)
            ?.map { it.jsonObject }
            ?.firstOrNull { it["id"]?.jsonPrimitive?.contentOrNull == onlyTier }
            ?.get("label")?.jsonPrimitive?.contentOrNull

        // Sample when either config value is present but not confirmed.
        val sample = tiersConfig?.confirmed == false ||
            remote.value("settlement.enabledTierIds")?.confirmed == false

        // This assigns a fresh value rather than a copy, so every field is reset and a denied flag
        // from an earlier load is cleared.
        ui.value = AcctIntroUi(tier = tierLabel, sample = sample, denied = false)
    }

    fun onEvent(e: AcctIntroEvent): Unit = when (e) {
        AcctIntroEvent.AddAccount -> open(ScreenId.ACCT_TYPE)
        AcctIntroEvent.Later -> open(ScreenId.KYC_ST_REVIEW)
    }
}
