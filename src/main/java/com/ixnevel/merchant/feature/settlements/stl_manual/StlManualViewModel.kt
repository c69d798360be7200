/*
 * Runs the manual early-release flow: load fetches a quote into state, the Release event opens a
 * passcode prompt, and Confirm sends the create call through StepUpSheet with the step-up token in
 * a header. settle maps each write result to one of four endings: the done screen, an outcome
 * banner, a fresh quote load, or a failure shown beside the prompt. lastToken is kept between
 * runs, so TryAgain and CheckStatus rebuild the same spec without a new passcode. All screen state
 * lives in the single ui flow, and the sheet reads the current passcode from that flow.
 */
package com.ixnevel.merchant.feature.settlements.stl_manual

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.EarlyReleaseCreateRequest
import com.ixnevel.merchant.core.net.gen.EarlyReleaseQuote
import com.ixnevel.merchant.core.net.gen.EarlyReleaseQuoteResult
import com.ixnevel.merchant.core.net.gen.EarlyReleaseResult
import com.ixnevel.merchant.core.outcome.Digest
import com.ixnevel.merchant.core.outcome.StepUpRun
import com.ixnevel.merchant.core.outcome.StepUpSheet
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.outcome.WriteSpec
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.settlements.stl_home.StlWrites
import com.ixnevel.merchant.feature.settlements.stl_home.stlFailureOf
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
 * The manual early-release screen. A release needs a step-up: the passcode gate opens first, the
 * six-digit passcode goes through [StepUpSheet], and the step-up token is sent in the call's header
 * ([StlWrites.spec]).
 */
class StlManualViewModel(
    graph: AppGraph,
) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(StlManualUi())
    val state: StateFlow<StlManualUi> = ui.asStateFlow()

    /**
     * The passcode and clock lambdas are read each time the sheet runs, so it sees the digits
     * typed at that moment rather than those present when the view model was built.
     */
    private val sheet = StepUpSheet(
        sender = graph.sender,
        passcode = { ui.value.asking?.passcode.orEmpty() },
        now = { graph.now().toEpochMilli() },
    )

    /**
     * The step-up token of the last release run; "Try again" and "Check status" send it again.
     */
    internal var lastToken: String? = null

    /**
     * Loading is shown only when no quote is Ready, so a reload after expiry keeps the old quote
     * visible until the new one arrives. sample is true only when the config entry exists
     * and is unconfirmed; a missing config or entry gives false.
     */
    override fun load() {
        if (ui.value.quote !is Loadable.Ready) ui.update { it.copy(quote = Loadable.Loading) }
        viewModelScope.launch {
            val loaded: Loadable<EarlyReleaseQuoteResult> =
                graph.container.earlyRelease.getEarlyReleaseQuote().toLoadable(ScreenId.STL_MANUAL)
            ui.update {
                it.copy(
                    quote = loaded,
                    sample = graph.config?.value("earlyRelease.totalFeeBps")
                        ?.let { value -> !value.confirmed } == true,
                )
            }
        }
    }

    fun onEvent(e: StlManualEvent) {
        when (e) {
            is StlManualEvent.Passcode -> setting(e.text)
            // Opens the passcode gate once a quote is there.
            StlManualEvent.Release -> if (quote != null && ui.value.asking == null) {
                // Release is ignored while a prompt is already open, so a second tap does not wipe
                // digits already typed; opening the prompt clears any earlier failure and outcome.
                ui.update { it.copy(asking = StlManualAsking(), failure = null, outcome = null) }
            }
            StlManualEvent.Confirm -> release()
            StlManualEvent.CancelAsk -> ui.update { it.copy(asking = null) }
            StlManualEvent.TryAgain -> again(checkStatus = false)
            StlManualEvent.CheckStatus -> again(checkStatus = true)
            StlManualEvent.AddAccount -> open(ScreenId.STL_NO_ACCOUNT)
            StlManualEvent.Home -> open(ScreenId.STL_HOME)
            StlManualEvent.Retry -> load()
            StlManualEvent.SignIn -> signInAgain()
        }
    }

    /**
     * Non-null only when the quote load is Ready, so Release, Confirm and again all do nothing
     * while loading or after a load failure.
     */
    private val quote: EarlyReleaseQuote?
        get() = (ui.value.quote as? Loadable.Ready)?.value?.quote

    /**
     * Typing is ignored when no prompt is open. The text is reduced to its first six digits, e.g.
     * "12a3456789" becomes "123456". An unchanged result returns early, so the needsStepUp flag is
     * cleared only by a real edit.
     */
    private fun setting(text: String) {
        val asking = ui.value.asking ?: return
        val six = text.filter { it.isDigit() }.take(PASSCODE_LENGTH)
        if (six == asking.passcode) return
        ui.update { it.copy(asking = asking.copy(passcode = six, needsStepUp = false)) }
    }

    /** Sends the release through the step-up once a full passcode is in and nothing is running. */
    private fun release() {
        val q = quote ?: return
        val asking = ui.value.asking ?: return
        // This guard blocks a double submit while a run is in flight and blocks a submit before
        // all six digits are in.
        if (asking.working || asking.passcode.length != PASSCODE_LENGTH) return
        ui.update { it.copy(asking = asking.copy(working = true, needsStepUp = false), failure = null, outcome = null) }
        viewModelScope.launch {
            // The digest the step-up covers ties the passcode approval to this net amount, this
            // currency and this quote id.
            val digest = Digest(amountMinor = q.netMinor, currency = q.currency, targetIds = listOf(q.quoteId))
            val run = sheet.run(purpose = PURPOSE, digest = digest) { token ->
                lastToken = token
                val spec = spec(q, token)
                    ?: return@run ApiResult.Ok(WriteResult.Refused("signed out"), 0, false, null)
                val writer = graph.moneyWriter()
                var result = writer.submit(spec)
                // A resumed unknown outcome is replayed once with the same spec.
                if (result is WriteResult.Unknown && result.resumed) result = writer.tryAgain(spec)
                // Each write result is wrapped as a successful ApiResult, so the sheet reports
                // Done for every outcome and the Done branch below casts it back to read the
                // WriteResult.
                ApiResult.Ok(result, 0, false, null)
            }
            // Blocked takes its state from the run, while Refused reads the sheet's own state.
            // Both clear the passcode, and needsStepUp is set only for the "step-up-required"
            // code.
            when (run) {
                is StepUpRun.Blocked -> ui.update { it.copy(asking = asking.copy(passcode = "", stepUpState = run.state, working = false)) }
                is StepUpRun.Refused -> ui.update {
                    // A refused step-up keeps the quote and clears the passcode.
                    it.copy(
                        asking = asking.copy(
                            passcode = "",
                            stepUpState = sheet.state,
                            working = false,
                            needsStepUp = run.code == "step-up-required",
                        ),
                    )
                }
                is StepUpRun.Done -> settle((run.result as ApiResult.Ok<WriteResult>).value, asking)
            }
        }
    }

    /**
     * This does nothing before a first release has stored a token. A null spec is treated as
     * signed out. When the prompt is closed, a fresh one is made so a failure has somewhere to
     * show.
     */
    private fun again(checkStatus: Boolean) {
        val q = quote ?: return
        val token = lastToken ?: return
        val spec = spec(q, token) ?: return signInAgain()
        val asking = ui.value.asking ?: StlManualAsking()
        ui.update { it.copy(asking = asking.copy(working = true), failure = null) }
        viewModelScope.launch {
            val writer = graph.moneyWriter()
            settle(if (checkStatus) writer.checkStatus(spec) else writer.tryAgain(spec), asking)
        }
    }

    /**
     * The body carries only the quote id, which is also the sole path value. There is no query,
     * and the token goes in the X-Step-Up-Token header. A null from StlWrites.spec is read by both
     * callers as signed out.
     */
    internal fun spec(q: EarlyReleaseQuote, token: String): WriteSpec? {
        val body = apiJson.encodeToJsonElement(EarlyReleaseCreateRequest.serializer(), EarlyReleaseCreateRequest(q.quoteId))
        return StlWrites.spec(
            graph, OPERATION,
            mapOf("quoteId" to q.quoteId),
            emptyMap(),
            body,
            mapOf("X-Step-Up-Token" to token),
        )
    }

    private fun settle(result: WriteResult, asking: StlManualAsking) {
        when (result) {
            is WriteResult.Success -> StlWrites.decode(result, EarlyReleaseResult.serializer())
                ?.let { made ->
                    ui.update { it.copy(asking = null) }
                    // On a decoded success, the prompt closes and the done screen opens with the
                    // new release id. If decoding yields null, the WENT_THROUGH banner is shown
                    // instead.
                    open(ScreenId.STL_DONE, made.earlyRelease.earlyReleaseId)
                }
                ?: ui.update { it.copy(asking = null, outcome = StlManualOutcome.WENT_THROUGH) }
            is WriteResult.Resolved ->
                ui.update { it.copy(asking = null, outcome = StlManualOutcome.WENT_THROUGH, failure = null) }
            is WriteResult.ResolvedFailed, WriteResult.NotSent ->
                ui.update { it.copy(asking = null, outcome = StlManualOutcome.NOT_RELEASED, failure = null) }
            // The prompt stays open with an empty passcode, so the user can enter it again for a
            // new step-up.
            WriteResult.NeedsStepUp -> ui.update {
                it.copy(
                    asking = asking.copy(passcode = "", working = false, needsStepUp = true),
                )
            }
            // A config change is handled like an expired quote: a fresh one is loaded.
            is WriteResult.ConfigChanged -> ui.update {
                it.copy(
                    asking = null,
                    outcome = StlManualOutcome.EXPIRED,
                    failure = null,
                )
            }.also { load() }
            else -> {
                // Only the "early-release-quote-expired" problem code leads to EXPIRED and a
                // reload. Any other failure keeps the prompt open, clears the passcode and shows
                // the mapped failure.
                if ((result as? WriteResult.Failed)?.problem?.code == "early-release-quote-expired") {
                    ui.update { it.copy(asking = null, outcome = StlManualOutcome.EXPIRED, failure = null) }
                    load()
                } else {
                    ui.update {
                        it.copy(
                            asking = asking.copy(passcode = "", working = false),
                            failure = stlFailureOf(result, ScreenId.STL_MANUAL),
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * This operation id picks the create call inside StlWrites.spec, and PURPOSE labels the
         * step-up run in the sheet.
         */
        private const val OPERATION = "early-release.createEarlyRelease"
        const val PASSCODE_LENGTH = 6
        private const val PURPOSE = "early_release"
    }
}
