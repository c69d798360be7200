/*
 * Drives the possible-duplicate screen: load resolves a terminal id, then takes the earlier
 * attempt either from a kept problem in drafts or from a probe that submits the start-attempt
 * write and reads its failure. Everything the screen shows lives in one PayDuplicateUi flow, and
 * its loaded field gates every later action. Charge-again and check-status build the same
 * WriteSpec, confirmed with the earlier attempt's paymentId, and both route their outcome through
 * settle. A started attempt is decoded and stored in drafts, then the screen moves to tap-ready.
 */
package com.ixnevel.merchant.feature.accept.pay_duplicate

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.OperationCall
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.PaymentCreated
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptStarted
import com.ixnevel.merchant.core.net.gen.PaymentsStartCardAttemptRequest
import com.ixnevel.merchant.core.net.gen.TerminalsRegistered
import com.ixnevel.merchant.core.outcome.AcquireSpec
import com.ixnevel.merchant.core.outcome.MoneyWriter
import com.ixnevel.merchant.core.outcome.Sender
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.outcome.WriteSpec
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonObject

/**
 * Shows the earlier card attempt reported by a `possible-duplicate` problem and lets the
 * operator charge again, check the attempt's status or open either payment.
 *
 * The earlier attempt comes from the `previous` extension of the problem, either kept in
 * the drafts by the previous screen or returned by a probe of `payments.startCardAttempt`
 * on entry. Charging again repeats the same operation with the earlier attempt's id as
 * confirmation.
 */
class PayDuplicateViewModel(
    graph: AppGraph,
    private val saved: SavedStateHandle,
) : ScreenViewModel(graph) {

    /**
     * Set only by load once terminal() succeeds; chargeAgain and checkStatus return silently while
     * it is still null.
     */
    private var terminalId: String? = null

    private val ui = MutableStateFlow(PayDuplicateUi())
    val state: StateFlow<PayDuplicateUi> = ui.asStateFlow()

    private val writerLazy by lazy { graph.moneyWriter() }

    /**
     * The first read of the lazy writer happens on the IO dispatcher, so whatever
     * graph.moneyWriter does to build it runs off the caller's thread.
     */
    private suspend fun writer(): MoneyWriter = withContext(Dispatchers.IO) { writerLazy }

    override fun load() {
        // A reload keeps an already shown earlier attempt on screen instead of falling back to
        // Loading; only a failed or first load shows the spinner.
        if (ui.value.loaded !is Loadable.Ready) {
            ui.update { it.copy(loaded = Loadable.Loading) }
        }
        viewModelScope.launch {
            // Only a kept problem with the possible-duplicate code counts; any other kept problem
            // is ignored and the probe runs instead.
            val kept = graph.drafts.get(ApiResult.Problem::class)
                ?.takeIf { it.code == POSSIBLE_DUPLICATE }
            // terminal() has already written the Failed state when it returns null, so returning
            // here leaves the screen with that error.
            val terminal = terminal() ?: return@launch
            terminalId = terminal
            if (kept != null) {
                // The previous screen already received the duplicate problem; no probe needed.
                val previous = previousOf(kept)
                if (previous != null) {
                    ui.update { it.copy(loaded = Loadable.Ready(previous)) }
                } else {
                    // A kept problem whose previous extension is missing or undecodable fails here
                    // without falling back to a probe.
                    ui.update { it.copy(loaded = Loadable.Failed(ScreenState.Error("no-previous"))) }
                }
                return@launch
            }
            probe(terminal)
        }
    }

    private suspend fun probe(terminal: String) {
        // The probe sends a real start-attempt with no confirmation; the useful answer is a
        // possible-duplicate failure carrying the earlier attempt.
        val spec = graph.drafts.get(PaymentCreated::class)?.payment?.paymentId
            ?.let { spec(it, terminal, null) }
        // Null when there is no PaymentCreated draft or spec finds no session.
        if (spec == null) {
            ui.update { it.copy(loaded = Loadable.Failed(ScreenState.Error("no-open-payment"))) }
            return
        }
        // Success means the server started a fresh attempt, so the screen goes straight on to
        // tap-ready; any other outcome shows Checking.
        when (val result = writer().submit(spec)) {
            is WriteResult.Failed -> {
                // A failure with another code, or a duplicate without a readable previous, is
                // mapped to a screen state by ScreenStates.of.
                val prev = if (result.problem.code == POSSIBLE_DUPLICATE) previousOf(result.problem) else null
                if (prev != null) {
                    ui.update { it.copy(loaded = Loadable.Ready(prev)) }
                } else {
                    ui.update {
                        it.copy(
                            loaded = Loadable.Failed(
                                ScreenStates.of(result.problem, ScreenId.PAY_DUPLICATE.wireframeId),
                            ),
                        )
                    }
                }
            }
            is WriteResult.Success -> started(result)
            else -> ui.update { it.copy(loaded = Loadable.Failed(ScreenState.Checking)) }
        }
    }

    fun onEvent(e: PayDuplicateEvent) {
        when (e) {
            PayDuplicateEvent.ChargeAgain -> chargeAgain()
            // Does nothing until loaded is Ready, since previous() is null before that.
            PayDuplicateEvent.ViewEarlier -> previous()?.let { open(ScreenId.TXN_DETAIL, it.paymentId) }
            PayDuplicateEvent.CheckStatus -> checkStatus()
            PayDuplicateEvent.ViewPayment -> graph.drafts.get(PaymentCreated::class)?.let { open(ScreenId.TXN_DETAIL, it.payment.paymentId) }
            PayDuplicateEvent.Back -> back()
            PayDuplicateEvent.Retry -> {
                // Retry first dismisses an action failure and keeps the loaded attempt; it reloads
                // only when no such failure is shown.
                if (ui.value.failure != null) {
                    ui.update { it.copy(failure = null) }
                } else {
                    load()
                }
            }
            PayDuplicateEvent.SignIn -> signInAgain()
        }
    }

    /**
     * Null during Loading or Failed, which makes ChargeAgain, CheckStatus and ViewEarlier no-ops.
     */
    private fun previous(): DuplicatePrevious? = (ui.value.loaded as? Loadable.Ready)?.value

    private fun chargeAgain() {
        val prev = previous() ?: return
        val terminal = terminalId ?: return
        val paymentId = graph.drafts.get(PaymentCreated::class)?.payment?.paymentId ?: return
        val spec = spec(paymentId, terminal, prev.paymentId) ?: return
        // Blocks a second submit while one is in flight; busy is cleared only by settle or
        // started.
        if (ui.value.busy) return
        // Clears the last result and failure so an outcome from an earlier try is not shown
        // alongside the new one.
        ui.update { it.copy(busy = true, result = null, failure = null) }
        viewModelScope.launch {
            settle(writer().submit(spec))
        }
    }

    private fun checkStatus() {
        val prev = previous() ?: return
        val terminal = terminalId ?: return
        val paymentId = graph.drafts.get(PaymentCreated::class)?.payment?.paymentId ?: return
        val spec = spec(paymentId, terminal, prev.paymentId) ?: return
        // checking is tracked apart from busy, so this guard only stops overlapping status checks.
        if (ui.value.checking) return
        ui.update { it.copy(checking = true) }
        viewModelScope.launch {
            val result = writer().checkStatus(spec)
            // Cleared before settle so that a success which navigates away leaves no check spinner
            // behind.
            ui.update { it.copy(checking = false) }
            settle(result)
        }
    }

    /**
     * Shared outcome handling for both actions; every path clears busy, including the started()
     * path on success.
     */
    private fun settle(result: WriteResult) {
        when (result) {
            is WriteResult.Success -> started(result)
            is WriteResult.Failed -> ui.update {
                it.copy(
                    busy = false,
                    result = null,
                    failure = ScreenStates.of(
                        result.problem,
                        ScreenId.PAY_DUPLICATE.wireframeId,
                    ),
                )
            }
            // Forbidden asks the operator to involve an owner rather than showing an error.
            WriteResult.Forbidden -> ui.update { it.copy(busy = false, failure = ScreenState.AskOwner) }
            is WriteResult.RetryLater -> ui.update {
                it.copy(
                    busy = false,
                    failure = ScreenState.Wait(TimeUnit.SECONDS.toMillis(result.retryAfterSeconds ?: 0L)),
                )
            }
            else -> ui.update { it.copy(busy = false, result = result) }
        }
    }

    private fun started(success: WriteResult.Success) {
        // `put` BEFORE `open`.
        try {
            // On a decode failure nothing is stored and open is never reached, so tap-ready never
            // sees a partial attempt.
            graph.drafts.put(
                apiJson.decodeFromJsonElement(
                    PaymentsCardAttemptStarted.serializer(),
                    success.response.value,
                ),
            )
        } catch (_: SerializationException) {
            // The server accepted the attempt but its response did not decode.
            ui.update { it.copy(busy = false, failure = ScreenState.Error("contract-violation")) }
            return
        }
        // result is cleared so a pending outcome from a status check does not linger behind the
        // navigation.
        ui.update { it.copy(busy = false, result = null) }
        open(ScreenId.TAP_READY)
    }

    private fun spec(
        paymentId: String,
        terminal: String,
        confirm: String?,
    ): WriteSpec? {
        // Without a session there is no spec, so callers either fail with no-open-payment or
        // return silently.
        val who = graph.session.state.value ?: return null
        // The writer receives the acquire description plus a builder; the call's idempotency key
        // comes from the entry the writer supplies, not from this class.
        return WriteSpec(
            AcquireSpec(
                who.principalId,
                who.tenantId,
                START_ATTEMPT,
                mapOf("paymentId" to paymentId),
                Sender(who.principalId, who.tenantId),
                mapOf("terminalId" to terminal),
            ),
        ) { entry ->
            OperationCall(
                operationId = START_ATTEMPT,
                path = mapOf("paymentId" to paymentId),
                body = apiJson.encodeToJsonElement(
                    PaymentsStartCardAttemptRequest.serializer(),
                    PaymentsStartCardAttemptRequest(terminal, confirm, terminal),
                ),
                idempotencyKey = entry.key,
            )
        }
    }

    /**
     * A terminal kept in drafts avoids a network call; otherwise the acceptance context is
     * fetched, and both failure paths set loaded to Failed before returning null.
     */
    private suspend fun terminal(): String? =
        graph.drafts.get(TerminalsRegistered::class)?.terminal?.terminalId
            ?: when (val result = graph.container.acceptance.getContext()) {
                is ApiResult.Ok -> result.value.terminal?.terminalId
                    ?: run {
                        ui.update { it.copy(loaded = Loadable.Failed(ScreenState.Error("no-terminal"))) }
                        null
                    }
                else -> {
                    ui.update {
                        it.copy(loaded = Loadable.Failed(ScreenStates.of(result, ScreenId.PAY_DUPLICATE.wireframeId)))
                    }
                    null
                }
            }

    private fun previousOf(problem: ApiResult.Problem): DuplicatePrevious? {
        // The extension must be a JSON object; any other shape or an absent key yields null.
        val previous = problem.extension("previous") as? JsonObject ?: return null
        return try {
            apiJson.decodeFromJsonElement(DuplicatePrevious.serializer(), previous)
        } catch (_: SerializationException) {
            null
        }
    }

    private companion object {
        /**
         * Problem code that marks an earlier attempt; compared in both the kept-draft and the
         * probe paths.
         */
        const val POSSIBLE_DUPLICATE = "possible-duplicate"
        /**
         * Used both as the acquire operation and as the call's operationId, so the two always
         * agree.
         */
        const val START_ATTEMPT = "payments.startCardAttempt"
    }
}
