/*
 * Renders the IBAN step from an AcctIbanUi state and turns every user action into an AcctIbanEvent
 * sent to onEvent, never changing state itself. A denied state shows only a denial view; otherwise
 * the page holds the IBAN field, a paste action, a read-only masked account field and a failure
 * view. Bank name and masked number appear only when state.check exists and is valid. Clipboard
 * text is read here, so the Paste event already carries the pasted string.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_iban

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctDenied
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailureView
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctField
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctGhost
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctHeading
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPage
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPara
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPrimary
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.acctStep
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedState
import com.ixnevel.merchant.ui.navigation.ScreenId

/**
 * IBAN entry step of the payout-account flow. The detected bank and the masked
 * account number come from the IBAN check in [AcctIbanUi.check].
 */
@Composable
fun AcctIbanScreen(state: AcctIbanUi, onEvent: (AcctIbanEvent) -> Unit) {
    // The early return means no field, button or event handler below is composed for a denied
    // state.
    if (state.denied) { AcctDenied(title = stringResource(R.string.payoutaccount_acct_iban_title)); return }
    // Captured during composition because the paste click lambda needs a Context later to read the
    // clipboard.
    val context = LocalContext.current
    val check = state.check

    // Continue is enabled only for non-empty text not flagged invalid, so an empty IBAN gives a
    // disabled button; while checking it shows the checking label.
    AcctPage(
        title = stringResource(R.string.payoutaccount_acct_iban_title),
        step = acctStep(2),
        onBack = { onEvent(AcctIbanEvent.Back) },
        footer = {
            AcctPrimary(
                label = stringResource(R.string.payoutaccount_acct_iban_continue),
                onClick = { onEvent(AcctIbanEvent.Continue) },
                busy = state.checking,
                enabled = state.iban.length > 0 && !state.invalid,
                loadingLabel = stringResource(R.string.payoutaccount_acct_iban_checking),
            )
        },
    ) {
        AcctHeading(stringResource(R.string.payoutaccount_acct_iban_heading))
        AcctPara(stringResource(R.string.payoutaccount_acct_iban_body))

        // An empty error string marks the field as invalid without adding its own message, leaving
        // the explanation to the hosted view below.
        AcctField(
            label = stringResource(R.string.payoutaccount_acct_iban_label),
            value = state.iban,
            onChange = { onEvent(AcctIbanEvent.Text(it)) },
            error = if (state.invalid) "" else null,
            hint = check?.takeIf { it.valid }?.bankName?.let {
                stringResource(R.string.payoutaccount_acct_iban_bank_detected, it)
            },
        )
        // Hosted explanation of why the IBAN was rejected.
        if (state.invalid) {
            // The check!! throws if invalid is true while check is null, so invalid must only be
            // set alongside a check. Two error codes join as "a,b", and length is the raw text's
            // character count.
            HostedState(
                ScreenId.ACCT_IBAN_INVALID,
                HostedArgs(
                    values = mapOf(
                        "errors" to check!!.errors.joinToString(",") { it.wire },
                        "length" to state.iban.length.toString(),
                    ),
                ),
            )
        }

        // The clipboard is read at click time, and Paste carries an empty string when nothing
        // usable is there.
        AcctGhost(stringResource(R.string.payoutaccount_acct_iban_paste), { onEvent(AcctIbanEvent.Paste(clipboardText(context))) })

        // Read-only: shows the masked account number derived from a valid IBAN.
        AcctField(
            label = stringResource(R.string.payoutaccount_acct_iban_account_number),
            value = check?.takeIf { it.valid }?.accountNumberMasked?.ltr().orEmpty(),
            onChange = {},
            hint = stringResource(R.string.payoutaccount_acct_iban_account_number_hint),
            enabled = false,
        )

        // Retry and sign-in actions from the failure view are forwarded as events.
        AcctFailureView(state.failure, onRetry = { onEvent(AcctIbanEvent.Retry) }, onSignIn = { onEvent(AcctIbanEvent.SignIn) })
    }
}

/**
 * Returns the first clip item coerced to text, or an empty string when there is no clipboard
 * service, no clip or zero items.
 */
private fun clipboardText(context: Context): String {
    val cm = context.getSystemService(ClipboardManager::class.java)
    return cm?.primaryClip?.takeIf { it.itemCount > 0 }
        ?.getItemAt(0)?.coerceToText(context)?.toString().orEmpty()
}
