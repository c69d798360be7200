/*
 * Drives the phone-money payout account form: input events update a MutableStateFlow of
 * AcctWalletUi, and check validates that state and sends one create-account request. The starting
 * kind and the change token are read from graph.drafts. On success the returned account replaces
 * those drafts and the screen moves to verification. A change-token problem sets a flag for the
 * Security check, which seeds a start-change draft. One WriteKey supplies the idempotency key and
 * is marked done only after Ok or Problem responses.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_wallet

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AuthFlowVerified
import com.ixnevel.merchant.core.net.gen.PayoutAccountsCreateRequest
import com.ixnevel.merchant.core.net.gen.PayoutAccountsKind
import com.ixnevel.merchant.core.net.gen.PayoutAccountsStartChangeRequest
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.WriteKey
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.failureOf
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.refuses
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.wireMobile
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * acct_wallet, the phone-money payout account (mobile wallet or Raast ID). `createAccount` is
 * sent with one idempotency key per intent; a `payout-accounts-change-token-required` problem
 * leads to the Security check, other failures go through [failureOf].
 */
class AcctWalletViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Read once, at construction; only its kind is used to seed the form, so RaastId stays RaastId
     * and any other kind, or no draft at all, starts as Wallet.
     */
    private val held: PayoutAccountsCreateRequest? = graph.drafts[PayoutAccountsCreateRequest::class]
    private val ui = MutableStateFlow(
        AcctWalletUi(
            kind = if (held?.kind == PayoutAccountsKind.RaastId) PayoutAccountsKind.RaastId else PayoutAccountsKind.Wallet,
            denied = graph.refuses(ScreenId.ACCT_WALLET),
        ),
    )

    /** Screen state. */
    val state: StateFlow<AcctWalletUi> = ui.asStateFlow()

    /**
     * Lives as long as the view model, so every check and Retry on this screen asks the same
     * WriteKey for its key.
     */
    private val key = WriteKey()

    fun onEvent(e: AcctWalletEvent) {
        when (e) {
            is AcctWalletEvent.Provider -> ui.update { it.copy(provider = e.provider, providerRequired = false) }
            is AcctWalletEvent.Mobile -> ui.update {
                // Up to 13 digits are kept, spaces aside, so "+92 300 1234567" fits whole.
                var digits = 0
                it.copy(mobile = e.text.filter { c -> c.isDigit() || c == ' ' }.takeWhile { c -> !c.isDigit() || ++digits <= MAX_MOBILE }, mobileRequired = false)
            }
            // Retry takes the same path as Check, so the request is rebuilt from whatever the
            // state holds now.
            AcctWalletEvent.Check, AcctWalletEvent.Retry -> check()
            AcctWalletEvent.SecurityCheck -> {
                // An empty start-change request is stored as a draft before the confirm screen
                // opens with "new".
                graph.drafts.put(PayoutAccountsStartChangeRequest())
                open(ScreenId.ACCT_CHANGE_CONFIRM, "new")
            }
            AcctWalletEvent.Back -> open(ScreenId.ACCT_TYPE)
            AcctWalletEvent.SignIn -> signInAgain()
        }
    }

    private fun check() {
        val now = ui.value
        // Stops a second send while one is in flight, since saving is set before launch and
        // cleared in every response branch.
        if (now.saving) return
        val entered = wireMobile(now.mobile)     // null when the entry isn't a usable number
        val wallet = now.kind == PayoutAccountsKind.Wallet
        // The provider is checked before the number, so a wallet entry missing both first flags
        // only providerRequired.
        if (wallet && now.provider == null) { ui.update { it.copy(providerRequired = true) }; return }
        if (entered == null) { ui.update { it.copy(mobileRequired = true) }; return }
        // The same entered number goes to wallet for the Wallet kind and to iban for RaastId, and
        // the other field stays null.
        val request = PayoutAccountsCreateRequest(
            // The pending request's proof where there is one, else the verified sign-in's.
            changeToken = graph.drafts[PayoutAccountsCreateRequest::class]?.changeToken ?: graph.drafts[AuthFlowVerified::class]?.changeToken,
            kind = now.kind,
            mobile = if (wallet) entered else null,
            ownershipConfirmed = true,
            iban = if (!wallet) entered else null,
            walletProvider = if (wallet) now.provider else null,
        )
        // For RaastId the provider is null, so it appears as "null" inside the fingerprint;
        // changing the kind, provider, number or token gives a different string for forIntent.
        val fingerprint = "${now.kind.wire}|${now.provider?.wire}|$entered|${request.changeToken}"
        val idempotencyKey = key.forIntent(fingerprint)
        ui.update { it.copy(changeTokenRequired = false, saving = true, error = null) }
        viewModelScope.launch {
            when (val r = graph.container.payoutAccounts.createAccount(idempotencyKey, request)) {
                is ApiResult.Ok -> {
                    key.done()
                    graph.drafts.put(r.value)
                    graph.drafts.clear(PayoutAccountsCreateRequest::class)
                    // With both drafts cleared, a later check on this screen finds no change token
                    // from either source.
                    graph.drafts.clear(AuthFlowVerified::class)       // the proof spent on it
                    ui.update { it.copy(saving = false) }
                    open(ScreenId.ACCT_VERIFYING, r.value.payoutAccountId)
                }
                is ApiResult.Problem -> {
                    key.done()
                    if (r.code == "payout-accounts-change-token-required") ui.update {
                        it.copy(changeTokenRequired = true, saving = false)   // the Security recovery
                    } else ui.update { it.copy(saving = false, error = failureOf(r, ScreenId.ACCT_WALLET)) }
                }
                // Other failures leave the key unspent.
                else -> ui.update { it.copy(saving = false, error = failureOf(r, ScreenId.ACCT_WALLET)) }
            }
        }
    }

    /**
     * The cap counts the spaces kept by the filter, so digits and spaces together stop at 13
     * characters.
     */
    private companion object { const val MAX_MOBILE = 13 }
}
