/*
 * Holds one composable lambda, a property of an object so every caller gets the same instance,
 * that draws a payout account's rejected-letter state as a hero in the theme's bad color above a
 * card of key-value rows.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_letter_rejected

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.PayoutAccountsDetail
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctCard
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctHero
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctKv
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.theme.IxnevelTheme

internal object ComposableSingletonsAcctLetterRejectedScreenKt {
    // Content shown for an account whose letter was rejected: hero, optional reason and the account line.
    val letterRejectedContent: @Composable (PayoutAccountsDetail) -> Unit = { account ->
        val rejectReason = account.letter?.rejectReason
        AcctHero(
            IxnevelTheme.colors.bad,
            IxnevelIcons.receipt,
            stringResource(R.string.payoutaccount_acct_letter_rejected_heading),
            stringResource(R.string.payoutaccount_acct_letter_rejected_body),
        )
        AcctCard {
            // Skipped when the account has no letter or its letter has no reject reason, so the
            // card then holds only the account row.
            rejectReason?.let { reason ->
                AcctKv(stringResource(R.string.payoutaccount_acct_letter_rejected_reason), reason)
            }
            // Always shown; the institution and the masked number fill the line's format arguments
            // in that order, and the number goes through ltr first.
            AcctKv(
                stringResource(R.string.payoutaccount_acct_letter_rejected_account),
                stringResource(
                    R.string.payoutaccount_acct_letter_rejected_account_line,
                    account.institution,
                    ltr(account.maskedNumber),
                ),
            )
        }
    }
}
