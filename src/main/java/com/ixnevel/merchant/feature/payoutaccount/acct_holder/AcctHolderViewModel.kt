/*
 * Runs the payout-account holder screen. It loads the merchant's trading name and the user's full
 * name, collects the account type, the nickname and a confirmation, and submits an IBAN account
 * creation. All screen state lives in one MutableStateFlow that every event updates. Submitting
 * reads the IBAN draft and the change token from graph.drafts and sends the request under a
 * WriteKey idempotency key. On success it stores the created account, clears the used drafts and
 * opens the verifying screen.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_holder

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
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AcctHolderViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * denied is computed once at construction; when it is true, load never fetches anything.
     */
    private val ui = MutableStateFlow(
        AcctHolderUi(denied = graph.refuses(ScreenId.ACCT_HOLDER)),
    )
    /** The one state this surface reads — the holder names, the type, the confirmation. */
    val state: StateFlow<AcctHolderUi> = ui.asStateFlow()

    /** Idempotency key for the create call, kept until the server gives a definite answer. */
    private val key = WriteKey()

    override fun load() {
        if (ui.value.denied) return
        // Names already loaded stay on screen while they are fetched again.
        if (ui.value.names !is Loadable.Ready) ui.update { it.copy(names = Loadable.Loading) }
        viewModelScope.launch {
            val raw = graph.container.me.getMe()
            // Map the profile to the holder names this screen shows; other results pass through.
            val named = when (raw) {
                is ApiResult.Ok -> ApiResult.Ok(
                    HolderNames(raw.value.merchant.tradingName, raw.value.user.fullName),
                    raw.status,
                    raw.replayed,
                    raw.requestId,
                )
                is ApiResult.Problem -> raw
                is ApiResult.Unknown -> raw
                is ApiResult.Offline -> raw
                is ApiResult.Invalid -> raw
            }
            // Any non-Ok result becomes the names state through toLoadable, which is how a failed
            // prefill later routes Verify and Retry back to load.
            val res = named.toLoadable(ScreenId.ACCT_HOLDER)
            ui.update { it.copy(names = res) }
        }
    }

    /**
     * Every user action arrives here; only Verify and Retry can start network work, through load
     * or verify.
     */
    fun onEvent(e: AcctHolderEvent) {
        when (e) {
            is AcctHolderEvent.Type ->
                ui.update { it.copy(accountType = e.type) }

            is AcctHolderEvent.Nickname ->
                ui.update { it.copy(nickname = e.text.take(MAX_NICKNAME)) }

            is AcctHolderEvent.Confirm ->
                ui.update { it.copy(confirmed = e.on, confirmNeeded = false) }

            // A failed prefill reloads the names; otherwise both submit.
            AcctHolderEvent.Verify, AcctHolderEvent.Retry ->
                if (ui.value.names is Loadable.Failed) load() else verify()

            // An empty start-change request is put in drafts before the confirm screen opens with
            // "new".
            AcctHolderEvent.SecurityCheck -> {
                graph.drafts.put(PayoutAccountsStartChangeRequest())
                open(ScreenId.ACCT_CHANGE_CONFIRM, "new")
            }

            AcctHolderEvent.EnterIban, AcctHolderEvent.Back ->
                open(ScreenId.ACCT_IBAN)

            AcctHolderEvent.SignIn -> signInAgain()
        }
    }

    /**
     * Creates the payout account from the held IBAN draft. A missing draft or missing
     * confirmation only flags the screen; `payout-accounts-change-token-required` asks
     * for the security check.
     */
    private fun verify() {
        val s = ui.value
        // A second submit while a create call is in flight is ignored.
        if (s.saving) return
        val held = graph.drafts.get<PayoutAccountsCreateRequest>()
        // Only an IBAN-kind draft supplies a value; a draft of another kind is treated like no
        // draft and sets missingIban.
        val iban = held?.iban?.takeIf { held.kind == PayoutAccountsKind.Iban }
        if (iban == null) {
            ui.update { it.copy(missingIban = true) }
            return
        }
        if (!s.confirmed) {
            // Show the cue about confirming before verifying.
            ui.update { it.copy(confirmNeeded = true) }
            return
        }
        // The change token from the held draft, else from the verified auth flow.
        val changeToken = held?.changeToken
            ?: graph.drafts.get<AuthFlowVerified>()?.changeToken
        // Consent is always sent as true, and a blank nickname becomes null, so "  " is sent as
        // null.
        val request = PayoutAccountsCreateRequest(
            kind = PayoutAccountsKind.Iban,
            iban = iban,
            accountType = s.accountType,
            nickname = s.nickname.trim().takeIf { it.isNotEmpty() },
            changeToken = changeToken,
            ownershipConfirmed = true,
        )
        // The intent covers the IBAN, the type, the nickname and the change token,
        // so a changed attempt gets a new key.
        val idempotencyKey = key.forIntent(
            buildString {
                // A null nickname or change token is appended as the text null, so "X", type t, no
                // nickname and token k give "X|t|null|k".
                append(iban).append('|')
                append(s.accountType.wire).append('|')
                append(request.nickname).append('|')
                append(changeToken)
            },
        )
        // Flags and the failure left from an earlier attempt are cleared before the call starts.
        ui.update {
            it.copy(missingIban = false, changeTokenRequired = false, saving = true, failure = null)
        }
        viewModelScope.launch {
            // key.done runs only on Ok and Problem; Unknown, Offline and Invalid keep the key, so
            // a retry of the same intent reuses it.
            when (val r = graph.container.payoutAccounts.createAccount(idempotencyKey, request)) {
                is ApiResult.Ok -> {
                    key.done()
                    // The created account id keys the verifying screen.
                    graph.drafts.put(r.value)
                    // Both drafts are cleared so a later submit cannot reuse the spent IBAN draft
                    // or change token.
                    graph.drafts.clear<PayoutAccountsCreateRequest>()
                    graph.drafts.clear<AuthFlowVerified>()
                    ui.update { it.copy(saving = false) }
                    open(ScreenId.ACCT_VERIFYING, r.value.payoutAccountId)
                }
                is ApiResult.Problem -> {
                    key.done()
                    // This code asks for the security check instead of showing a generic failure.
                    if (r.code == "payout-accounts-change-token-required") {
                        ui.update { it.copy(saving = false, changeTokenRequired = true) }
                    } else {
                        ui.update { it.copy(saving = false, failure = failureOf(r, ScreenId.ACCT_HOLDER)) }
                    }
                }
                else -> ui.update { it.copy(saving = false, failure = failureOf(r, ScreenId.ACCT_HOLDER)) }
            }
        }
    }

    private companion object {
        /**
         * Nicknames are cut on input, so 45 typed characters keep the first 40.
         */
        const val MAX_NICKNAME = 40
    }
}
