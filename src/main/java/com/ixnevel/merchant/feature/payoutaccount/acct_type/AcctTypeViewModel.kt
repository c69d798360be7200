/*
 * Holds the chosen payout kind for the type step. On Continue it writes a
 * PayoutAccountsCreateRequest draft into graph.drafts and opens the next form. Both the initial
 * kind and the denied flag are read once, when the view model is built.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_type

import com.ixnevel.merchant.core.net.gen.AuthFlowVerified
import com.ixnevel.merchant.core.net.gen.PayoutAccountsCreateRequest
import com.ixnevel.merchant.core.net.gen.PayoutAccountsKind
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.refuses
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AcctTypeViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(
        AcctTypeUi(
            kind = (graph.drafts.get<PayoutAccountsCreateRequest>()?.kind?.takeIf { it != PayoutAccountsKind.Unknown })
                ?: PayoutAccountsKind.Iban,
            denied = graph.refuses(ScreenId.ACCT_TYPE),
        ),
    )
    val state: StateFlow<AcctTypeUi> = ui.asStateFlow()

    fun onEvent(e: AcctTypeEvent) {
        when (e) {
            is AcctTypeEvent.Pick -> ui.update { it.copy(kind = e.kind) }
            AcctTypeEvent.Continue -> {
                val kind = ui.value.kind
                // Carry the change token forward, preferring the verified one.
                val held = graph.drafts.get<PayoutAccountsCreateRequest>()
                val verified = graph.drafts.get<AuthFlowVerified>()
                val token = verified?.changeToken ?: held?.changeToken
                // Keep the held draft when it is of the same kind, otherwise
                // start a fresh one; the token is re-applied either way.
                val base = held?.takeIf { it.kind == kind }
                    ?: PayoutAccountsCreateRequest(kind = kind, ownershipConfirmed = false)
                graph.drafts.put(base.copy(changeToken = token))
                // Only Iban goes to the IBAN form; Wallet and RaastId both open the wallet screen.
                open(if (kind == PayoutAccountsKind.Iban) ScreenId.ACCT_IBAN else ScreenId.ACCT_WALLET)
            }
            AcctTypeEvent.Back -> open(ScreenId.ACCT_INTRO)
        }
    }
}
