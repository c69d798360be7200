/*
 * Runs the tier-upgrade screen. It fetches the merchant's limits and any open tier-upgrade request
 * at the same time, finds the target tier and its daily cap in the config tier table, and sends a
 * new upgrade request with the attached evidence files. All screen state lives in one
 * TierUpgradeUi flow: load and read set loaded, picker events add to files, and send sets sending
 * and problem. The sent field pairs the last request body with its key, so retrying the same send
 * reuses the key. File-pick drafts in graph.drafts are cleared when the view model is cleared.
 */
package com.ixnevel.merchant.feature.limits.tier_upgrade

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.FilePurpose
import com.ixnevel.merchant.core.net.gen.LimitsResponse
import com.ixnevel.merchant.core.net.gen.LimitsTierUpgrade
import com.ixnevel.merchant.core.net.gen.LimitsTierUpgradeRequest
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.limits.limits.prepareFilePick
import com.ixnevel.merchant.feature.limits.limits.takePickedFile
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.util.UUID
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

class TierUpgradeViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(TierUpgradeUi(loaded = Loadable.Loading))
    val state: StateFlow<TierUpgradeUi> = ui.asStateFlow()

    // Last sent request and its key; the key is reused while the request is unchanged.
    private var sent: Pair<LimitsTierUpgradeRequest, String>? = null

    override fun load() {
        // Content already on screen stays during a reload; only a screen that is not yet Ready
        // goes back to Loading.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch { read() }
    }

    private suspend fun read() {
        // Both calls run at once inside coroutineScope, and read waits for both results before
        // building the screen state.
        val (limits, upgrade) = coroutineScope {
            val l = async { graph.container.limits.getLimits() }
            val u = async { graph.container.limits.getCurrentTierUpgrade() }
            l.await() to u.await()
        }
        // A limits failure wins over the upgrade result. With limits Ok, an upgrade Problem coded
        // not-found gives Ready with no upgrade, while an upgrade Unknown gives Failed built from
        // the upgrade result.
        val loaded = when {
            limits !is ApiResult.Ok -> Loadable.Failed(ScreenStates.of(limits, ScreenId.TIER_UPGRADE.wireframeId))
            upgrade is ApiResult.Ok -> Loadable.Ready(content(limits.value, upgrade.value.tierUpgrade))
            // No open upgrade request — the empty state, not a blocker.
            upgrade is ApiResult.Problem && upgrade.code == NOT_FOUND -> Loadable.Ready(content(limits.value, null))
            else -> Loadable.Failed(ScreenStates.of(upgrade, ScreenId.TIER_UPGRADE.wireframeId))
        }
        ui.update { it.copy(loaded = loaded) }
    }

    private fun content(limits: LimitsResponse, upgrade: LimitsTierUpgrade?): TierUpgradeContent {
        // An open request's targetTier takes precedence; with no open request the target is one
        // above the current tier, so tier 2 gives target 3.
        val target = upgrade?.targetTier ?: (limits.tier + 1)
        val config = graph.config
        val tiers = config?.value("limits.kycTiers")
        // Takes the first config row whose integer "tier" equals the target. No config value, a
        // non-array value or no match leaves row null, so targetDailyMinor is null.
        val row = ((tiers?.value as? JsonArray)?.map { it.jsonObject })
            ?.firstOrNull { it["tier"]?.jsonPrimitive?.intOrNull == target }
        return TierUpgradeContent(
            limits = limits,
            upgrade = upgrade,
            targetTier = target,
            targetDailyMinor = row?.minor("dailyMaxMinor"),
            // Tier table present but not confirmed — flagged on-screen.
            sample = tiers != null && !tiers.confirmed,
        )
    }

    /**
     * Returns null when the key is absent or its value does not parse as a long.
     */
    private fun JsonObject.minor(key: String) = this[key]?.jsonPrimitive?.longOrNull

    fun onEvent(e: TierUpgradeEvent) {
        when (e) {
            TierUpgradeEvent.AddFile -> {
                // Pick state must be prepared in drafts before the picker opens, because Resumed
                // later takes the picked file back from the same store.
                prepareFilePick(graph.drafts, FilePurpose.TierEvidence)
                open(ScreenId.FILE_PICKER)
            }
            // A null from takePickedFile leaves files unchanged; adding a file also clears any
            // earlier send problem.
            TierUpgradeEvent.Resumed -> takePickedFile(graph.drafts)?.let { file ->
                ui.update { it.copy(files = it.files + file, problem = null) }
            }
            TierUpgradeEvent.Send -> send()
            TierUpgradeEvent.BackToLimits -> open(ScreenId.LIMITS)
            TierUpgradeEvent.Back -> back()
            // After a send failure Retry sends again; otherwise it reloads the screen.
            TierUpgradeEvent.Retry -> if (ui.value.problem != null) send() else load()
            TierUpgradeEvent.SignIn -> signInAgain()
        }
    }

    private fun send() {
        val cur = ui.value
        // Without Ready content, or when canSend is false, the call does nothing.
        val content = (cur.loaded as? Loadable.Ready)?.value ?: return
        if (!cur.canSend) return

        // Rejected files are left out of the request.
        val ids = cur.files.filterNot { it.rejected }.map { it.fileId }
        val body = LimitsTierUpgradeRequest(fileIds = ids, targetTier = content.targetTier)
        // Reuse the key on an unchanged request so a retried send is not a second open.
        val key = sent?.takeIf { it.first == body }?.second ?: UUID.randomUUID().toString()
        sent = body to key

        ui.update { it.copy(sending = true, problem = null) }
        viewModelScope.launch {
            when (val r = graph.container.limits.requestTierUpgrade(key, body)) {
                is ApiResult.Ok -> {
                    // Clearing sent gives the next send a fresh key.
                    sent = null
                    ui.update {
                        it.copy(
                            sending = false,
                            files = emptyList(),
                            // Show the open request returned by the send.
                            loaded = Loadable.Ready(content.copy(upgrade = r.value.tierUpgrade)),
                        )
                    }
                }
                is ApiResult.Problem -> {
                    // Problem codes map to an already-open conflict, a fileIds validation error
                    // carrying the first fileIds message, or a generic failure state.
                    val problem = when {
                        r.code == TIER_UPGRADE_OPEN -> TierSendProblem.AlreadyOpen
                        r.code == VALIDATION_FAILED && r.problem.errors?.any { it.field == FILE_IDS } == true ->
                            TierSendProblem.Documents(r.problem.errors?.firstOrNull { it.field == FILE_IDS }?.message)
                        else -> TierSendProblem.Failed(ScreenStates.of(r, ScreenId.TIER_UPGRADE.wireframeId))
                    }
                    ui.update { it.copy(sending = false, problem = problem) }
                    // The upgrade is already open — re-read so the screen shows it.
                    if (problem is TierSendProblem.AlreadyOpen) read()
                }
                // Outcome unknown — `sent` keeps the body and key, so a retry re-sends the same key.
                is ApiResult.Unknown -> ui.update { it.copy(sending = false, problem = TierSendProblem.NotConfirmed) }
                else -> ui.update {
                    it.copy(sending = false, problem = TierSendProblem.Failed(ScreenStates.of(r, ScreenId.TIER_UPGRADE.wireframeId)))
                }
            }
        }
    }

    override fun onCleared() {
        // Drops pending file-pick drafts for FilePurpose before the view model goes away.
        graph.drafts.clear(FilePurpose::class)
        super.onCleared()
    }

    private companion object {
        /**
         * Compared against Problem.code values and against the field named in validation errors.
         */
        const val FILE_IDS = "fileIds"
        const val NOT_FOUND = "not-found"
        const val TIER_UPGRADE_OPEN = "limits-tier-upgrade-open"
        const val VALIDATION_FAILED = "validation-failed"
    }
}
