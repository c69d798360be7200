/*
 * Builds the settlement home screen by reading balances, recent payouts, payout preferences and,
 * for owners, an early-release quote, then folding them into one Loadable board exposed through
 * state. Screen events mostly open drill-in screens, keyed by ids taken from the loaded board, or
 * reload. CheckStatus instead runs a payout status check through the money writer. Its progress
 * lives in the board's checking, resolved and stillUnknown sets, which are patched in place
 * through mark rather than by reloading. Navigation that needs an id and status checks do nothing
 * until load has produced a Ready board.
 */
package com.ixnevel.merchant.feature.settlements.stl_home

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.gate.RouteGate
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.BalancesBlockState
import com.ixnevel.merchant.core.net.gen.BalancesHeldType
import com.ixnevel.merchant.core.net.gen.BalancesSummary
import com.ixnevel.merchant.core.net.gen.EarlyReleaseQuoteResult
import com.ixnevel.merchant.core.net.gen.PayoutPreferences
import com.ixnevel.merchant.core.net.gen.PayoutsPage
import com.ixnevel.merchant.core.net.gen.PayoutsResolved
import com.ixnevel.merchant.core.net.gen.PayoutsResolvedPayoutStatus
import com.ixnevel.merchant.core.net.gen.PayoutsStatus
import com.ixnevel.merchant.core.net.gen.SecurityPayoutHoldReason
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.session.Role
import com.ixnevel.merchant.di.AppGraph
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
import java.util.HashSet

/**
 * Settlement home: balances, recent payouts, payout preferences and, for
 * owners, the early-release quote, plus a per-payout status check.
 */
class StlHomeViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Only this class writes the UI state; screens observe it through the read-only state below.
     */
    private val _ui = MutableStateFlow(StlHomeUi())
    val state: StateFlow<StlHomeUi> = _ui.asStateFlow()

    // Payouts whose last status check ended unknown: the next check goes
    // through tryAgain instead of submit.
    private val lostChecks = HashSet<String>()

    override fun load() {
        // Loading is shown only while no board is Ready, so a Retry after a good load keeps the
        // old board visible until the new result replaces it.
        if (_ui.value.board !is Loadable.Ready) {
            _ui.update { it.copy(board = Loadable.Loading) }
        }
        viewModelScope.launch {
            val role = graph.session.role
            val isOwner = role == Role.OWNER

            // coroutineScope returns only after every async read finishes. The security overview
            // is requested only after balances have been awaited, so it runs after that read
            // rather than alongside it.
            val reads = coroutineScope {
                val balances = async { graph.container.balances.getBalances() }
                val payouts = async {
                    graph.container.payouts.listPayouts(null, HISTORY_ROWS)
                }
                val prefs = async {
                    graph.container.payoutPreferences.getPayoutPreferences()
                }
                // Only owners fetch the early-release quote.
                val quote = if (isOwner) {
                    async { graph.container.earlyRelease.getEarlyReleaseQuote() }
                } else null
                val bal = balances.await()
                val hist = payouts.await()
                // The hold reason is fetched only when payouts are under a
                // security pause.
                val why = if (bal is ApiResult.Ok &&
                    bal.value.payoutBlock.state == BalancesBlockState.SecurityPause
                ) {
                    (graph.container.security.getOverview() as? ApiResult.Ok)
                        ?.value?.payoutHold?.takeIf { it.active }?.reason
                } else null
                Reads(
                    balances = bal,
                    history = hist,
                    prefs = (prefs.await() as? ApiResult.Ok)?.value,
                    quote = (quote?.await() as? ApiResult.Ok)?.value,
                    why = why,
                )
            }

            // Balances and history are both required, and balances is checked first. For example,
            // Ok balances with a failed history yields stlFailed(history). Missing prefs, quote or
            // hold reason leave those fields null instead of failing the board.
            val board: Loadable<StlHomeBoard> = when {
                reads.balances !is ApiResult.Ok ->
                    stlFailed(reads.balances, ScreenId.STL_HOME)
                reads.history !is ApiResult.Ok ->
                    stlFailed(reads.history, ScreenId.STL_HOME)
                else -> {
                    val balances = reads.balances.value
                    val history = reads.history.value
                    // Drill-ins follow the route gate for the session role.
                    val canAccounts = RouteGate
                        .allowed(ScreenId.STL_ACCOUNTS.wireframeId, role)
                    val canPrefs = RouteGate
                        .allowed(ScreenId.STL_PREFS.wireframeId, role)
                    // Each flag is true only when config exists and the key's confirmed value is
                    // false. A null config or a missing key makes the comparison null == false,
                    // which gives false.
                    val cutoff = graph.config?.value("settlement.cutoffLocalTime")?.confirmed == false
                    val fee = graph.config?.value("earlyRelease.totalFeeBps")
                        ?.confirmed == false
                    Loadable.Ready(
                        StlHomeBoard(
                            balances = balances,
                            history = history,
                            prefs = reads.prefs,
                            quote = reads.quote,
                            holdWhy = reads.why,
                            owner = isOwner,
                            canManageAccounts = canAccounts,
                            canChangePrefs = canPrefs,
                            cutoffSample = cutoff,
                            earlySample = fee,
                        ),
                    )
                }
            }
            // Any status-check failure still on screen is cleared whenever a new board, Ready or
            // failed, is stored.
            _ui.update { it.copy(board = board, failure = null) }
        }
    }

    /**
     * Returns null while loading or after a failed load, which is what makes the event handlers
     * below no-ops in that state.
     */
    private fun board(): StlHomeBoard? = (_ui.value.board as? Loadable.Ready)?.value

    /**
     * Returned payouts open the failed-payout screen. A non-dispute held item opens its own hold
     * using the item's ref.
     */
    fun onEvent(e: StlHomeEvent) {
        when (e) {
            is StlHomeEvent.OpenPayout -> open(
                if (e.item.status == PayoutsStatus.Returned) ScreenId.STL_FAILED
                else ScreenId.STL_DETAIL,
                e.item.payoutId,
            )
            // Does nothing when no board is loaded or no payout is in transit.
            StlHomeEvent.OpenInTransit -> board()?.balances?.nextPayout?.inTransitPayoutId
                ?.let { open(ScreenId.STL_IN_TRANSIT, it) }
            is StlHomeEvent.OpenHeld -> when (e.held.type) {
                // A dispute hold opens the disputes screen.
                BalancesHeldType.Dispute -> open(ScreenId.DISPUTES)
                else -> open(
                    ScreenId.STL_HOLD,
                    e.held.ref)
            }
            // Silently ignored when the payout block carries no hold id.
            StlHomeEvent.WhyHold -> board()?.balances?.payoutBlock?.holdId
                ?.let { open(ScreenId.STL_HOLD, it) }
            // Uses the in-transit payout id as the wallet-limit screen's argument, so it does
            // nothing without one.
            StlHomeEvent.WalletLimit -> board()?.balances?.nextPayout?.inTransitPayoutId
                ?.let { open(ScreenId.STL_WALLET_LIMIT, it) }
            StlHomeEvent.Owed ->
                open(ScreenId.BALANCE_OWED, OWED_CURRENT)
            StlHomeEvent.AddAccount -> open(ScreenId.STL_NO_ACCOUNT)
            StlHomeEvent.Accounts -> open(ScreenId.STL_ACCOUNTS)
            StlHomeEvent.ChangePrefs -> open(ScreenId.STL_PREFS)
            StlHomeEvent.Release -> open(ScreenId.STL_MANUAL)
            StlHomeEvent.Calendar -> open(ScreenId.STL_HOLIDAY)
            StlHomeEvent.Glossary -> open(ScreenId.STL_GLOSSARY)
            is StlHomeEvent.CheckStatus -> check(e.payoutId)
            StlHomeEvent.Retry -> load()
            StlHomeEvent.SignIn -> signInAgain()
        }
    }

    /** Applies [update] to the loaded board; a no-op while nothing is loaded. */
    private fun mark(update: (StlHomeBoard) -> StlHomeBoard) {
        // MutableStateFlow.update may rerun the lambda on contention, so the transform passed in
        // must be free of side effects.
        _ui.update { u ->
            (u.board as? Loadable.Ready)?.value
                ?.let { u.copy(board = Loadable.Ready(update(it))) } ?: u
        }
    }

    /**
     * Checks a payout's current status through payouts.resolvePayout. A check
     * whose previous attempt ended unknown goes through tryAgain instead of a
     * fresh submit. On success the resolved status is patched into the board;
     * otherwise the failure is shown.
     */
    private fun check(payoutId: String) {
        // A status check needs a loaded board to record progress in.
        val b = board() ?: return
        // A second tap on a payout already being checked is ignored.
        if (payoutId in b.checking) return
        // When no spec can be built, signInAgain runs and the payout is never marked as checking.
        val spec = StlWrites.spec(graph, "payouts.resolvePayout",
            mapOf("payoutId" to payoutId),
            mapOf("payoutId" to payoutId), null)
            ?: return signInAgain()
        // Marked before launching, so a repeat tap is rejected at the guard above even before the
        // coroutine starts.
        mark { it.copy(checking = it.checking + payoutId) }
        _ui.update { it.copy(failure = null) }
        viewModelScope.launch {
            val writer = graph.moneyWriter()
            // The lostChecks entry from an earlier unknown outcome decides whether this is a retry
            // or a fresh submit.
            var result = if (payoutId in lostChecks) writer.tryAgain(spec)
                         else writer.submit(spec)
            // A resumed unknown result gets one more try.
            if (result is WriteResult.Unknown && result.resumed) {
                // At most one extra attempt is made; whatever it returns is final for this check.
                result = writer.tryAgain(spec)
            }
            // A Success whose body does not decode is handled like any other failure below.
            val ok = (result as? WriteResult.Success)
                ?.let { StlWrites.decode(it, PayoutsResolved.serializer()) }
            if (ok != null) {
                // A decoded result ends any pending retry state for this payout.
                lostChecks.remove(payoutId)
                val status = statusOf(ok.payout.status)
                // A still-unsettled status stays in stillUnknown; any other
                // status leaves it.
                mark {
                    // For example, with checking {A, B}, resolving A leaves checking {B} and
                    // records resolved[A] = status, replacing any earlier entry for A.
                    it.copy(checking = it.checking - payoutId,
                        resolved = it.resolved + (payoutId to status),
                        stillUnknown = if (stlUnsettled(status)) it.stillUnknown + payoutId
                                       else it.stillUnknown - payoutId)
                }
            } else {
                // Only an Unknown outcome makes the next check a tryAgain; any other failure
                // resets it to a fresh submit.
                if (result is WriteResult.Unknown) lostChecks.add(payoutId)
                else lostChecks.remove(payoutId)
                // The checking mark is dropped before the failure is shown, so the payout can be
                // checked again at once.
                mark { it.copy(checking = it.checking - payoutId) }
                _ui.update {
                    it.copy(failure = stlFailureOf(result, ScreenId.STL_HOME))
                }
            }
        }
    }

    /**
     * Maps the resolve response's status onto the list status used by the board. Both unknown
     * variants collapse to PayoutsStatus.UnknownValue.
     */
    private fun statusOf(s: PayoutsResolvedPayoutStatus): PayoutsStatus =
        when (s) {
            PayoutsResolvedPayoutStatus.Sent -> PayoutsStatus.Sent
            PayoutsResolvedPayoutStatus.Completed -> PayoutsStatus.Completed
            PayoutsResolvedPayoutStatus.Returned -> PayoutsStatus.Returned
            PayoutsResolvedPayoutStatus.UnknownValue,
            PayoutsResolvedPayoutStatus.Unknown -> PayoutsStatus.UnknownValue
        }

    companion object {
        /**
         * Row count passed to listPayouts for the recent-history list.
         */
        private const val HISTORY_ROWS = 6
        /**
         * Argument passed when opening the balance-owed screen.
         */
        private const val OWED_CURRENT = "current"
    }

    /**
     * Balances and history stay ApiResult so a failure can become a failed board, while the
     * optional reads are already reduced to a value or null.
     */
    private class Reads(
        val balances: ApiResult<BalancesSummary>,
        val history: ApiResult<PayoutsPage>,
        val prefs: PayoutPreferences?,
        // null when the user is not an owner or the quote read failed.
        val quote: EarlyReleaseQuoteResult?,
        val why: SecurityPayoutHoldReason?,
    )
}

/** True when the payout status is not a known value. */
fun stlUnsettled(status: PayoutsStatus): Boolean =
    status == PayoutsStatus.UnknownValue || status == PayoutsStatus.Unknown
