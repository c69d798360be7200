/*
 * Holds the IBAN screen state and turns screen events into input cleanup, server checks and
 * navigation. Text and paste events clean the input and, once it is long enough, start a live
 * check. Continue either proceeds on an existing valid check or forces a new one. Only one check
 * coroutine runs at a time, through job. Proceeding writes the IBAN into the draft and opens the
 * holder screen.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_iban

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PayoutAccountsCreateRequest
import com.ixnevel.merchant.core.net.gen.PayoutAccountsIbanCheck
import com.ixnevel.merchant.core.net.gen.PayoutAccountsIbanCheckRequest
import com.ixnevel.merchant.core.net.gen.PayoutAccountsKind
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.failureOf
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.refuses
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Payout IBAN screen. Cleans the typed or pasted IBAN, checks it with the
 * server and stores it in the payout-account draft before moving on to the
 * holder screen.
 */
internal class AcctIbanViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Seeded with the IBAN from an existing draft, or empty when there is none, so returning here
     * shows what was entered before.
     */
    private val ui = MutableStateFlow(
        AcctIbanUi(
            iban = (graph.drafts.get(PayoutAccountsCreateRequest::class))?.iban.orEmpty(),
            denied = graph.refuses(ScreenId.ACCT_IBAN),
        ),
    )
    val state: StateFlow<AcctIbanUi> = ui.asStateFlow()

    /**
     * The single in-flight check; each edit or new check cancels it first.
     */
    private var job: Job? = null

    /** Strip everything but the IBAN's alphanumerics, uppercased and
     *  capped at the maximum IBAN length. */
    private fun clean(raw: String): String =
        raw.filter { it.isLetterOrDigit() }.uppercase().take(MAX_LENGTH)

    private fun edit(raw: String) {
        // Example: "ab 12-cd" becomes "AB12CD", six characters, too short for a live check.
        val v = clean(raw)
        job?.cancel()
        // Builds a fresh state instead of copying, so an old check, failure or checking flag never
        // survives an edit; only denied carries over.
        ui.update { AcctIbanUi(iban = v, denied = it.denied) }
        if (v.length >= FULL_LENGTH) validate(tapped = false) // typed/pasted shape — live-validate
    }

    /** Calls the IBAN check endpoint (live while typing, forced on
     *  Continue). */
    private fun validate(tapped: Boolean) {
        val v = ui.value.iban
        if (v.isEmpty()) return
        job?.cancel()
        // Clearing failure hides a previous error while the new check runs.
        ui.update { it.copy(checking = true, failure = null) }
        job = viewModelScope.launch {
            val res = graph.container.payoutAccounts.validateIban(PayoutAccountsIbanCheckRequest(iban = v))
            // Drops a result for an IBAN that has since changed, so it never overwrites the newer
            // entry's state.
            if (ui.value.iban != v) return@launch // stale
            when (res) {
                is ApiResult.Ok -> {
                    ui.update { it.copy(check = res.value, checking = false) }
                    // Only a Continue-triggered check moves on; live and retry checks just update
                    // the state.
                    if (tapped && res.value.valid) next(v)
                }
                else -> ui.update {
                    // Any non-Ok result clears check, so invalid turns false and Continue can
                    // start a new check.
                    it.copy(check = null, checking = false, failure = failureOf(res, ScreenId.ACCT_IBAN))
                }
            }
        }
    }

    private fun next(iban: String) {
        val held = graph.drafts.get(PayoutAccountsCreateRequest::class)
        // Reuses the held draft only if it is already an IBAN draft; otherwise starts a fresh one
        // that keeps the held changeToken.
        val d = held
            ?.takeIf { it.kind == PayoutAccountsKind.Iban }
            ?: PayoutAccountsCreateRequest(kind = PayoutAccountsKind.Iban, changeToken = held?.changeToken, ownershipConfirmed = false)
        graph.drafts.put(d.copy(iban = iban))
        open(ScreenId.ACCT_HOLDER)
    }

    fun onEvent(e: AcctIbanEvent) {
        when (e) {
            is AcctIbanEvent.Text -> edit(e.text)
            is AcctIbanEvent.Paste -> if (e.text.isNotBlank()) edit(e.text)
            AcctIbanEvent.Continue -> {
                val s = ui.value
                // Continue does nothing while a check runs, with no IBAN, or after the server
                // rejected it.
                if (s.checking || s.iban.isEmpty() || s.invalid) return
                val c = s.check
                // A stored valid check skips the network; otherwise a forced check proceeds on
                // success.
                if (c != null && c.valid) next(s.iban) else validate(tapped = true)
            }
            AcctIbanEvent.Back -> open(ScreenId.ACCT_TYPE)
            AcctIbanEvent.Retry -> validate(tapped = false)
            AcctIbanEvent.SignIn -> signInAgain()
        }
    }

    private companion object {
        /** Length from which a typed IBAN is checked live. */
        const val FULL_LENGTH = 24

        /** Maximum IBAN length. */
        const val MAX_LENGTH = 34
    }
}
