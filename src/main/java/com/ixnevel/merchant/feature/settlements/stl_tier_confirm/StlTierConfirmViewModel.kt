/*
 * Drives the confirmation step for changing the settlement payout speed tier. The tier picked
 * earlier is read from graph.drafts. load fetches the speed list and builds a TierBoard from it
 * and from config flags, published through state. Confirm opens a passcode prompt and Passcode
 * edits it. Send runs the change through a StepUpSheet that reads the typed passcode and the
 * clock, then either opens the saved screen or records a failure or step-up state in the same ui
 * flow. The WriteKey turns tier and config version into the request intent, and done is called
 * once the server answers.
 */
package com.ixnevel.merchant.feature.settlements.stl_tier_confirm

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesSpeedChangeRequest
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesSpeedList
import com.ixnevel.merchant.core.net.gen.StepUpPurpose
import com.ixnevel.merchant.core.outcome.Digest
import com.ixnevel.merchant.core.outcome.StepUpRun
import com.ixnevel.merchant.core.outcome.StepUpSheet
import com.ixnevel.merchant.core.repo.Durations
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.WriteKey
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.failureOf
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.refuses
import com.ixnevel.merchant.feature.settlements.stl_accounts.isSample
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class StlTierConfirmViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(
        StlTierConfirmUi(denied = graph.refuses(ScreenId.STL_TIER_CONFIRM)),
    )
    val state: StateFlow<StlTierConfirmUi> = ui.asStateFlow()

    /**
     * Read once at construction. When it is null the board's speed is null, so Confirm and send
     * both do nothing.
     */
    private val picked: PayoutPreferencesSpeedChangeRequest? =
        graph.drafts[PayoutPreferencesSpeedChangeRequest::class]

    private val key = WriteKey()
    /**
     * Both lambdas are evaluated when the sheet runs, so it sees the passcode currently held in
     * asking rather than a value captured here.
     */
    private val sheet = StepUpSheet(graph.sender, passcode = { ui.value.asking?.passcode.orEmpty() }, now = { graph.now().toEpochMilli() })

    override fun load() {
        if (ui.value.denied) return
        // A board that is already Ready stays visible during a reload, for example after
        // config-changed, instead of dropping back to Loading.
        if (ui.value.board !is Loadable.Ready) ui.update { it.copy(board = Loadable.Loading) }
        viewModelScope.launch {
            val loaded = graph.container.payoutPreferences.listPayoutSpeeds().toLoadable(ScreenId.STL_TIER_CONFIRM)
            // Any result other than Ready is carried over as Failed.
            val board = when (loaded) {
                is Loadable.Ready -> Loadable.Ready(boardOf(loaded.value))
                else -> loaded as Loadable.Failed
            }
            ui.update { it.copy(board = board) }
        }
    }

    private fun boardOf(speeds: PayoutPreferencesSpeedList): TierBoard =
        TierBoard(
            speed = picked?.let { chosen -> speeds.speeds.firstOrNull { it.tierId == chosen.tierId } },
            configVersion = speeds.configVersion,
            changeAllowedFrom = speeds.changeAllowedFrom,
            startsAtCutoff = graph.config?.text("settlement.tierChangeEffective") != "immediate",
            minIntervalMonths = graph.config?.text("settlement.tierChangeMinInterval")?.let { runCatching { monthsOf(it) }.getOrNull() },
            minIntervalSample = isSample(graph, "settlement.tierChangeMinInterval"),
            tiersSample = isSample(graph, "settlement.tiers"),
        )

    fun onEvent(e: StlTierConfirmEvent) {
        when (e) {
            // Does nothing unless the board is ready with a matched speed. Opening the prompt
            // clears any earlier failure.
            StlTierConfirmEvent.Confirm -> board()?.speed?.let { ui.update { s -> s.copy(asking = TierAsking(), failure = null) } }
            StlTierConfirmEvent.Keep -> open(ScreenId.STL_PREFS)
            StlTierConfirmEvent.Send -> send()
            // Retry resends only when a failure is shown while the prompt is open with a full
            // passcode, and otherwise reloads the board.
            StlTierConfirmEvent.Retry -> if (ui.value.failure != null && ui.value.asking?.passcode?.length == PASSCODE_LENGTH) send() else load()
            StlTierConfirmEvent.SignIn -> signInAgain()
            is StlTierConfirmEvent.Passcode -> {
                val asking = ui.value.asking ?: return
                // Non-digits are dropped and the input is capped at six, so "12a3456789" becomes
                // "123456". Unchanged text skips the update, and an edit clears stepUpRequired.
                val text = e.text.filter { it.isDigit() }.take(PASSCODE_LENGTH)
                if (text != asking.passcode) ui.update { s -> s.copy(asking = asking.copy(passcode = text, stepUpRequired = false)) }
            }
        }
    }

    private fun board(): TierBoard? = (ui.value.board as? Loadable.Ready)?.value

    private fun send() {
        val b = board() ?: return
        val speed = b.speed ?: return
        val asking = ui.value.asking ?: return
        // Blocks a second submit while a run is in flight, and blocks a passcode shorter than six
        // digits.
        if (asking.working || asking.passcode.length != PASSCODE_LENGTH) return

        val body = PayoutPreferencesSpeedChangeRequest(configVersion = b.configVersion, tierId = speed.tierId)
        // The same tier and config version always give the same intent string.
        val intent = key.forIntent("${body.tierId.wire}|${body.configVersion}")
        // working is set before the coroutine starts, so a second Send returns at the guard above.
        ui.update { s -> s.copy(asking = asking.copy(working = true, stepUpRequired = false), failure = null) }
        viewModelScope.launch {
            val purpose = StepUpPurpose.SettlementPreferencesUpdate.wire
            val digest = Digest(targetIds = listOf(body.tierId.wire))
            when (val run = sheet.run(purpose, digest) { proof -> graph.container.payoutPreferences.createSpeedChange(intent, proof, body) }) {
                is StepUpRun.Blocked -> {
                    // Blocked clears the passcode and keeps the sheet's state, with no failure
                    // shown.
                    ui.update { s -> s.copy(asking = asking.copy(passcode = "", working = false, state = run.state)) }
                }
                is StepUpRun.Done -> when (val result = run.result) {
                    is ApiResult.Ok -> {
                        key.done()
                        // The response replaces the picked request in drafts, so the request is
                        // not reused later.
                        graph.drafts.put(result.value)
                        graph.drafts.clear(PayoutPreferencesSpeedChangeRequest::class)
                        ui.update { s -> s.copy(asking = asking.copy(working = false)) }
                        open(ScreenId.STL_PREFS_SAVED)
                    }
                    is ApiResult.Problem -> {
                        key.done()
                        // A config-changed answer reloads the board, so the next send carries the
                        // fresh configVersion.
                        if (result.code == "config-changed") load()
                        ui.update { s -> s.copy(asking = asking.copy(passcode = "", working = false), failure = failureOf(result, ScreenId.STL_TIER_CONFIRM)) }
                    }
                    else -> ui.update { s -> s.copy(asking = asking.copy(working = false), failure = failureOf(result, ScreenId.STL_TIER_CONFIRM)) }
                }
                is StepUpRun.Refused -> ui.update { s ->
                    s.copy(asking = asking.copy(passcode = "", working = false, state = sheet.state, stepUpRequired = run.code == "step-up-required"))
                }
            }
        }
    }

    companion object {
        const val PASSCODE_LENGTH = 6

        /**
         * A month is a fixed 30 days here.
         */
        private val MONTH_MS = TimeUnit.DAYS.toMillis(30L)

        /** Whole 30-day months in an ISO duration, or null when it isn't a positive whole number of them. */
        fun monthsOf(iso: String): Int? {
            val ms = Durations.ms(iso)
            // For example, "P60D" is 60 days, which divides evenly by 30 and gives 2. "P45D"
            // leaves a remainder and gives null.
            return if (ms > 0 && ms % MONTH_MS == 0L) (ms / MONTH_MS).toInt() else null
        }
    }
}
