/*
 * Builds the balance-owed screen: what the merchant owes and how it will be recovered (the owed
 * detail), and the pay-now payment when one is open. Paying logs a Raast payment for the whole
 * owed amount; checking asks the backend to resolve that payment. Both writes keep their key until
 * an answer is definite, so a tap after an unknown outcome joins the same request instead of
 * paying twice.
 */
package com.ixnevel.merchant.feature.settlements.balance_owed

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.BalancesDebitAttemptStatus
import com.ixnevel.merchant.core.net.gen.BalancesOwedPaymentRequest
import com.ixnevel.merchant.core.net.gen.BalancesOwedPaymentRequestMethod
import com.ixnevel.merchant.core.net.gen.BalancesOwedPaymentState
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.failureOf
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.refuses
import com.ixnevel.merchant.feature.settlements.stl_accounts.isSample
import com.ixnevel.merchant.feature.settlements.stl_home.stlFailed
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The owed balance and its pay-now leg. [owedPaymentId] is a payment to show, or
 * [OWED_CURRENT_ID] for the owed balance with no payment opened yet.
 */
class BalanceOwedViewModel(
    graph: AppGraph,
    owedPaymentId: String,
) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(BalanceOwedUi(denied = graph.refuses(ScreenId.BALANCE_OWED)))
    val state: StateFlow<BalanceOwedUi> = ui.asStateFlow()

    /** The payment on screen; set once a payment is logged. */
    private var paymentId: String? = owedPaymentId.takeIf { it != OWED_CURRENT_ID }

    /** The key of a payment whose logging ended unknown; reused so it can't be logged twice. */
    private var payKey: String? = null

    /** The key of a status check in flight, kept until the answer is definite. */
    private var checkKey: String? = null

    override fun load() {
        if (ui.value.denied) return
        if (ui.value.board !is Loadable.Ready) ui.update { it.copy(board = Loadable.Loading) }
        viewModelScope.launch {
            val owed = graph.container.balances.getOwed()
            if (owed !is ApiResult.Ok) {
                ui.update { it.copy(board = stlFailed(owed, ScreenId.BALANCE_OWED)) }
                return@launch
            }
            // The payment is extra detail: when it can't be read the owed balance still shows.
            val payment = paymentId?.let {
                (graph.container.balances.getOwedPayment(it) as? ApiResult.Ok)?.value?.owedPayment
            }
            val detail = owed.value
            val board = OwedBoard(
                detail = detail,
                payment = payment,
                debitFailed = detail.debitAttempts.lastOrNull()?.status == BalancesDebitAttemptStatus.Failed,
                // The recovery dates follow the payout cut-off.
                sample = isSample(graph, "settlement.cutoffLocalTime"),
            )
            ui.update { it.copy(board = Loadable.Ready(board)) }
        }
    }

    fun onEvent(e: BalanceOwedEvent) {
        when (e) {
            BalanceOwedEvent.PayNow -> pay()
            BalanceOwedEvent.CheckStatus -> check()
            // A refusal is cleared before the reload, so the pay button comes back.
            BalanceOwedEvent.Retry -> {
                ui.update { if (it.phase is OwedPhase.Refused) it.copy(phase = OwedPhase.Idle) else it }
                load()
            }
            BalanceOwedEvent.Back -> back()
            BalanceOwedEvent.SignIn -> signInAgain()
        }
    }

    /** Logs a Raast payment for the whole owed amount and shows its instructions. */
    private fun pay() {
        val board = (ui.value.board as? Loadable.Ready)?.value ?: return
        if (ui.value.phase is OwedPhase.Paying || ui.value.phase is OwedPhase.Unsettled) return
        ui.update { it.copy(phase = OwedPhase.Paying) }
        viewModelScope.launch {
            val key = payKey ?: UUID.randomUUID().toString().also { payKey = it }
            val body = BalancesOwedPaymentRequest(
                amountMinor = board.detail.totalMinor,
                currency = board.detail.currency,
                method = BalancesOwedPaymentRequestMethod.Raast,
            )
            when (val r = graph.container.balances.createOwedPayment(key, body)) {
                is ApiResult.Ok -> {
                    payKey = null
                    paymentId = r.value.owedPayment.owedPaymentId
                    ui.update { it.copy(phase = OwedPhase.Idle, board = Loadable.Ready(board.copy(payment = r.value.owedPayment))) }
                }
                // No answer: the payment may have been logged, so the key is kept.
                is ApiResult.Unknown, is ApiResult.Offline -> ui.update { it.copy(phase = OwedPhase.Unsettled()) }
                else -> {
                    payKey = null
                    ui.update { it.copy(phase = OwedPhase.Refused(failureOf(r, ScreenId.BALANCE_OWED))) }
                }
            }
        }
    }

    /**
     * Asks whether the payment has arrived. Without a known payment (its logging ended unknown)
     * the logging is sent again with its kept key, which returns the payment if it was logged.
     */
    private fun check() {
        val phase = ui.value.phase
        if (phase is OwedPhase.Unsettled && phase.checking) return
        val id = paymentId
        if (id == null) {
            ui.update { it.copy(phase = OwedPhase.Idle) }
            pay()
            return
        }
        ui.update { it.copy(phase = OwedPhase.Unsettled(checking = true)) }
        viewModelScope.launch {
            val key = checkKey ?: UUID.randomUUID().toString().also { checkKey = it }
            when (val r = graph.container.balances.resolveOwedPayment(id, key)) {
                is ApiResult.Ok -> {
                    val s = r.value.owedPayment.state
                    val open = s == BalancesOwedPaymentState.Pending || s == BalancesOwedPaymentState.UnknownValue ||
                        s == BalancesOwedPaymentState.Unknown
                    // Any answer spends the key, so a later check asks afresh.
                    checkKey = null
                    if (open) {
                        ui.update { it.copy(phase = OwedPhase.Unsettled(stillChecking = true)) }
                    } else {
                        ui.update { it.copy(phase = OwedPhase.Idle) }
                        load()
                    }
                }
                is ApiResult.Unknown, is ApiResult.Offline ->
                    ui.update { it.copy(phase = OwedPhase.Unsettled(stillChecking = true)) }
                else -> {
                    checkKey = null
                    ui.update { it.copy(phase = OwedPhase.Refused(failureOf(r, ScreenId.BALANCE_OWED))) }
                }
            }
        }
    }
}
