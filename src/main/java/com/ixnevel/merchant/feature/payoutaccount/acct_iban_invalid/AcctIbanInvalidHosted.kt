/*
 * Turns the string-valued hosted args into a column of error lines for a failed IBAN check. Each
 * comma-separated item of `errors` is matched against the enum's `wire` codes. Each resulting
 * entry then selects a string resource and is drawn as one `Text` in the theme's bad content
 * colour, spaced 4.dp apart. No state is kept, so each recomposition parses the args again.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_iban_invalid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.PayoutAccountsIbanCheckErrorsItem
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Hosted component that lists one translated line per comma-separated `errors` reason in the
 * args, plus the `length` for the length-mismatch case. Unrecognised codes, or no codes at all,
 * show the generic line.
 */
internal object AcctIbanInvalidHosted : HostedContent {
    @Composable
    override fun Content(args: HostedArgs) {
        // A null or missing `errors` becomes "", whose split gives one empty item that the filter
        // drops, leaving an empty list. Order and duplicates are kept: two items matching Length's
        // wire code give two identical lines, and an item matching no code becomes Unknown in its
        // place.
        val errors =
            (args.values["errors"] as String?)
                .orEmpty()
                .split(',')
                .filter { it.isNotEmpty() }
                .map { raw ->
                    PayoutAccountsIbanCheckErrorsItem.entries.firstOrNull { it.wire == raw }
                        ?: PayoutAccountsIbanCheckErrorsItem.Unknown
                }
        // Only the Length branch reads this value. If it is missing, that line still renders, with
        // an empty argument.
        val length = args.values["length"] as String? ?: ""
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Substituting Unknown ensures the column always shows at least one line, even when no
            // codes arrive.
            val reasons =
                if (errors.isEmpty()) {
                    listOf(PayoutAccountsIbanCheckErrorsItem.Unknown)
                } else {
                    errors
                }
            reasons.forEach { reason ->
                val text =
                    when (reason) {
                        // This `when` is used as a value and has no else branch, so adding an enum
                        // entry stops compilation until it gets a branch here.
                        PayoutAccountsIbanCheckErrorsItem.Length ->
                            stringResource(R.string.payoutaccount_acct_iban_invalid_length, ltr(length))
                        PayoutAccountsIbanCheckErrorsItem.CheckDigits ->
                            stringResource(R.string.payoutaccount_acct_iban_invalid_check)
                        PayoutAccountsIbanCheckErrorsItem.Country ->
                            stringResource(R.string.payoutaccount_acct_iban_invalid_country)
                        PayoutAccountsIbanCheckErrorsItem.Unknown ->
                            stringResource(R.string.payoutaccount_acct_iban_invalid_other)
                    }
                Text(
                    text = text,
                    style = MaterialTheme.typography.bodyMedium,
                    color = IxnevelTheme.colors.bad.content,
                )
            }
        }
    }
}
