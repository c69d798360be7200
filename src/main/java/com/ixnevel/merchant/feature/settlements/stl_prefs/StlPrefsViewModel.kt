/*
 * Backs the settlement preferences screen, where the seller picks a payout speed and turns a sweep
 * threshold on or off with an amount. onEvent turns each UI event into a change to one StateFlow
 * of StlPrefsUi, a navigation, or one of load, review and save. load fetches the preferences and
 * the speed list together and seeds the editable fields once. A speed change leaves through review
 * as a draft. A threshold change goes through save, behind a passcode sheet whose outcome writes
 * back into the same state.
 */
package com.ixnevel.merchant.feature.settlements.stl_prefs

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesAvailability
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesSpeed
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesSpeedChangeRequest
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesThresholdRequest
import com.ixnevel.merchant.core.outcome.Digest
import com.ixnevel.merchant.core.outcome.StepUpRun
import com.ixnevel.merchant.core.outcome.StepUpSheet
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.settlements.stl_home.stlFailed
import com.ixnevel.merchant.feature.settlements.stl_home.stlFailureOf
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Settlement preferences: the payout speed, the sweep threshold and a link to
 * the limits screen.
 *
 * A threshold change is saved here behind a step-up passcode. A speed change is
 * only put into the drafts on **Review** and is confirmed on the tier confirm
 * screen.
 */
class StlPrefsViewModel(
    graph: AppGraph,
) : ScreenViewModel(graph) {

    /**
     * Holds all screen state; the step-up sheet reads the typed passcode from it each time it
     * needs one.
     */
    private val ui = MutableStateFlow(StlPrefsUi())
    val state: StateFlow<StlPrefsUi> = ui.asStateFlow()

    /** Gives [StepUpSheet] the passcode the seller typed and the current time. */
    private val sheet = StepUpSheet(
        sender = graph.sender,
        passcode = { ui.value.asking?.passcode.orEmpty() },
        now = { graph.now().toEpochMilli() },
    )

    fun onEvent(e: StlPrefsEvent) {
        when (e) {
            is StlPrefsEvent.Pick -> pick(e.speed)
            is StlPrefsEvent.Threshold -> ui.update { it.copy(thresholdOn = e.on, failure = null) }
            is StlPrefsEvent.Amount ->
                ui.update { it.copy(amountText = e.text.filter(Char::isDigit).take(MAX_DIGITS), failure = null) }
            // Opens the passcode sheet with a fresh StlPrefsAsking only when canSave holds;
            // otherwise the tap is ignored.
            StlPrefsEvent.Save -> if (ui.value.canSave) ui.update { it.copy(asking = StlPrefsAsking(), failure = null) }
            is StlPrefsEvent.Passcode -> {
                val asking = ui.value.asking ?: return
                // Keeps digits only, at most PASSCODE_LENGTH of them, so "12a3456789" becomes
                // "123456".
                val code = e.text.filter(Char::isDigit).take(PASSCODE_LENGTH)
                // Writes nothing when the text is unchanged, so refused is cleared only by an
                // actual edit.
                if (code != asking.passcode) ui.update { it.copy(asking = asking.copy(passcode = code, refused = false)) }
            }
            StlPrefsEvent.Confirm -> save()
            StlPrefsEvent.CancelAsk -> ui.update { it.copy(asking = null) }
            StlPrefsEvent.Review -> review()
            StlPrefsEvent.Limits -> open(ScreenId.LIMITS)
            StlPrefsEvent.Back -> open(ScreenId.STL_HOME)
            // Retries the save when a failure came back while the sheet was still open with a full
            // passcode, and reloads otherwise. This matches save's fallback branch, which keeps the
            // passcode for a second attempt.
            StlPrefsEvent.Retry -> if (ui.value.failure != null && ui.value.asking?.passcode?.length == PASSCODE_LENGTH) save() else load()
            StlPrefsEvent.SignIn -> signInAgain()
        }
    }

    override fun load() {
        // Leaves Ready data on screen during a reload instead of flashing a loading state.
        if (ui.value.data !is Loadable.Ready) ui.update { it.copy(data = Loadable.Loading) }
        viewModelScope.launch {
            // Runs both requests at once inside coroutineScope and waits for both before building
            // the result.
            val (prefsResult, speedsResult) = coroutineScope {
                val p = async { graph.container.payoutPreferences.getPayoutPreferences() }
                val s = async { graph.container.payoutPreferences.listPayoutSpeeds() }
                p.await() to s.await()
            }
            val loaded = when {
                prefsResult is ApiResult.Ok && speedsResult is ApiResult.Ok -> Loadable.Ready(
                    StlPrefsData(
                        prefs = prefsResult.value,
                        speeds = speedsResult.value,
                        cutoffText = graph.config?.text("settlement.cutoffLocalTime"),
                        speedsSample = graph.config?.value("settlement.tiers")?.let { !it.confirmed } ?: false,
                        cutoffSample = graph.config?.value("settlement.cutoffLocalTime")?.let { !it.confirmed } ?: false,
                    ),
                )
                // When both calls fail, the preferences failure is the one reported.
                prefsResult !is ApiResult.Ok -> stlFailed(prefsResult, ScreenId.STL_PREFS)
                else -> stlFailed(speedsResult, ScreenId.STL_PREFS)
            }
            val seed = (loaded as? Loadable.Ready)?.value
            ui.update { current ->
                val alreadyReady = (current.data as? Loadable.Ready)?.value != null
                // Only the first successful load copies the saved threshold, amount and tier into
                // the fields. A reload after Ready swaps in fresh data, such as a new version, and
                // keeps the seller's edits.
                if (seed != null && !alreadyReady) {
                    // The one moment the saved values become the starting point. After
                    // this the screen never snaps back under the seller's finger.
                    current.copy(
                        data = loaded,
                        thresholdOn = seed.prefs.threshold.enabled,
                        amountText = rupees(seed.prefs.threshold.amountMinor),
                        chosen = seed.prefs.speed.tierId,
                        failure = null,
                    )
                } else {
                    // Data always takes the newest result, even a failure after Ready, and any
                    // shown failure is cleared.
                    current.copy(data = loaded, failure = null)
                }
            }
        }
    }

    /**
     * Null while loading or failed, so review and save do nothing until data is Ready.
     */
    private fun ready(): StlPrefsData? = (ui.value.data as? Loadable.Ready)?.value

    /**
     * Select a speed *row*. An available tier becomes the chosen one, a tier not
     * yet earned opens the locked-tier screen, and the other rows do nothing.
     * Nothing is sent from here.
     */
    private fun pick(speed: PayoutPreferencesSpeed) {
        // Every availability value has its own branch with no else. NextRelease and Unknown rows
        // ignore taps.
        when (speed.availability) {
            PayoutPreferencesAvailability.Available ->
                ui.update { it.copy(chosen = speed.tierId, failure = null) }
            PayoutPreferencesAvailability.NextRelease -> Unit
            PayoutPreferencesAvailability.NotEarned -> open(ScreenId.STL_TIER_LOCKED)
            PayoutPreferencesAvailability.Unknown -> Unit
        }
    }

    /** Puts a changed speed into the drafts and opens the tier confirm screen. */
    private fun review() {
        val seed = ready() ?: return
        val pick = ui.value.chosen ?: return
        // speedChanged compares the chosen tier with the saved one; without a change, no draft is
        // written and no screen opens.
        if (!ui.value.speedChanged) return // Re-confirming the current speed is a no-op.
        // The draft carries the speed list's configVersion together with the chosen tierId.
        graph.drafts.put(PayoutPreferencesSpeedChangeRequest(configVersion = seed.speeds.configVersion, tierId = pick))
        open(ScreenId.STL_TIER_CONFIRM)
    }

    private fun save() {
        val seed = ready() ?: return
        val current = ui.value
        val asking = current.asking ?: return
        // working blocks a second Confirm while a request is in flight, and an incomplete passcode
        // or a state that fails canSave sends nothing.
        if (asking.working || asking.passcode.length != PASSCODE_LENGTH || !current.canSave) return
        // With the threshold off, the saved amount is posted unchanged, so a half-typed field
        // never overwrites it.
        val minor = if (current.thresholdOn) minor(current.amountText)
        else seed.prefs.threshold.amountMinor
        // minor gives null for an empty field. The passcode is cleared, so the seller must type it
        // again after fixing the amount.
        if (minor == null) {
            ui.update { it.copy(asking = asking.copy(passcode = ""), failure = null) }
            return
        }
        val request = PayoutPreferencesThresholdRequest(
            amountMinor = minor,
            currency = seed.prefs.threshold.currency,
            enabled = current.thresholdOn,
        )
        // working is set before the coroutine starts, so the guard above sees it at once.
        ui.update { it.copy(asking = asking.copy(working = true, refused = false), failure = null) }

        viewModelScope.launch {
            // Blocked and Refused clear the passcode for a new attempt. Refused takes the sheet's
            // own state and sets refused only for the "step-up-required" code.
            when (
                val result = sheet.run(
                    purpose = PURPOSE,
                    digest = Digest(minor, request.currency, listOf(TARGET)),
                ) { token ->
                    graph.container.payoutPreferences.updateThreshold(
                        xStepUpToken = token,
                        ifMatch = seed.prefs.version,
                        body = request,
                    )
                }
            ) {
                is StepUpRun.Blocked ->
                    ui.update { it.copy(asking = it.asking?.copy(passcode = "", working = false, state = result.state)) }
                is StepUpRun.Refused ->
                    ui.update {
                        it.copy(
                            asking = it.asking?.copy(
                                passcode = "",
                                working = false,
                                state = sheet.state,
                                refused = result.code == "step-up-required",
                            ),
                        )
                    }
                is StepUpRun.Done -> when (val response = result.result) {
                    is ApiResult.Ok -> open(ScreenId.STL_PREFS_SAVED)
                    is ApiResult.Problem -> {
                        // The reload happens after Ready, so it keeps the seller's edits but
                        // brings in the current prefs.version for the next attempt.
                        if (response.code == "version-conflict") load()
                        ui.update {
                            it.copy(
                                failure = stlFailureOf(response, ScreenId.STL_PREFS),
                                asking = it.asking?.copy(passcode = "", working = false),
                            )
                        }
                    }
                    else -> ui.update { it.copy(failure = stlFailureOf(response, ScreenId.STL_PREFS), asking = it.asking?.copy(working = false)) }
                }
            }
        }
    }

    companion object {

        /** The backend's purpose for a settlement-preferences change. */
        private const val PURPOSE = "settlement_preferences_update"

        /** The resource named in the step-up digest. */
        private const val TARGET = "payout-preferences"

        /** Length of the step-up passcode. */
        const val PASSCODE_LENGTH = 6

        /** At most nine digits in the amount field. */
        private const val MAX_DIGITS = 9

        /**
         * Used in both directions: rupees divides by it and minor multiplies by it.
         */
        private const val PAISA_PER_RUPEE = 100L

        /** A whole-rupee string for the amount field; the fraction is not shown to the seller. */
        fun rupees(amountMinor: Long): String = (amountMinor / PAISA_PER_RUPEE).toString()

        /** The amount field back to paisa, or null when it can't be posted. */
        fun minor(text: String): Long? = text.toLongOrNull()?.takeIf { it >= 0 }?.let { runCatching { Math.multiplyExact(it, PAISA_PER_RUPEE) }.getOrNull() }
    }
}
