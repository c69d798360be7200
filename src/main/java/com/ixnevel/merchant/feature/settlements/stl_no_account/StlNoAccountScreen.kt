/*
 * Renders the settlements screen for a merchant with no payout account, reading a Loadable
 * StlNoAccountData and reporting taps as StlNoAccountEvent values. The bottom action exists only
 * once data is Ready: a back-to-settlements button when an account is verified, an Add button for
 * owners, otherwise nothing. Body picks a success or warning banner, lists the available balance
 * and the account row built by accountLine, and adds an owner notice. Loading, failure, retry and
 * sign-in states are left to LoadableContent.
 */
package com.ixnevel.merchant.feature.settlements.stl_no_account

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.PayoutAccountsAccountSummary
import com.ixnevel.merchant.core.net.gen.PayoutAccountsStatus
import com.ixnevel.merchant.feature.settlements.stl_home.StlBanner
import com.ixnevel.merchant.feature.settlements.stl_home.StlCard
import com.ixnevel.merchant.feature.settlements.stl_home.StlKv
import com.ixnevel.merchant.feature.settlements.stl_home.StlPage
import com.ixnevel.merchant.feature.settlements.stl_home.StlPrimary
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
fun StlNoAccountScreen(state: StlNoAccountUi, onEvent: (StlNoAccountEvent) -> Unit) {
    // d is null unless the data is Ready, so no bottom bar is drawn while loading or after a
    // failure.
    val d = (state.data as? Loadable.Ready)?.value
    StlPage(title = stringResource(R.string.settlements_stl_no_account_title), onBack = { onEvent(StlNoAccountEvent.Back) },
        primary = if (d == null) null else {
            {
                if (d.verified != null) { // an account is already verified: lead back to settlements instead of Add
                    StlPrimary(stringResource(R.string.settlements_stl_no_account_back), onClick = { onEvent(StlNoAccountEvent.Settlements) })
                } else if (d.owner) {
                    StlPrimary(stringResource(R.string.settlements_stl_no_account_add), onClick = { onEvent(StlNoAccountEvent.Add) })
                }
            }
        }) {
        LoadableContent(state.data, onRetry = { onEvent(StlNoAccountEvent.Retry) }, onSignIn = { onEvent(StlNoAccountEvent.SignIn) }) { Body(it) }
    }
}

@Composable
internal fun Body(d: StlNoAccountData) {
    val c = IxnevelTheme.colors
    val settled = d.verified
    val shown = d.checking ?: settled // the in-flight row wins over the verified one
    // The banner follows settled, not shown, so an account still being checked keeps the warning
    // banner with the available balance.
    if (settled != null) {
        StlBanner(c.ok, stringResource(R.string.settlements_stl_no_account_has_title),
            stringResource(R.string.settlements_stl_no_account_has_body, settled.institution, ltr(settled.maskedNumber)),
            IxnevelIcons.check)
    } else {
        StlBanner(c.warn, stringResource(R.string.settlements_stl_no_account_banner),
            stringResource(R.string.settlements_stl_no_account_body, formatMinor(d.balances.availableMinor)),
            IxnevelIcons.bank)
    }
    // Available balance first, then the holding account row.
    StlCard {
        // The plain value is empty because the slot draws the formatted amount instead.
        StlKv(stringResource(R.string.settlements_stl_no_account_available), "", strong = true, slot = {
            AmountText(d.balances.availableMinor, style = MaterialTheme.typography.titleSmall)
        })
        StlKv(stringResource(R.string.settlements_stl_no_account_account), accountLine(shown))
    }
    // This is the same case in which the bottom bar shows no button.
    if (!d.owner && settled == null) {
        StlBanner(c.info, stringResource(R.string.settlements_stl_no_account_owner_title),
            stringResource(R.string.settlements_stl_no_account_owner_body), IxnevelIcons.user)
    }
}

@Composable
private fun accountLine(a: PayoutAccountsAccountSummary?): String {
    // Null means there is neither an in-flight nor a verified account.
    if (a == null) return stringResource(R.string.settlements_stl_no_account_none)
    // Verifying and Pending share one text, and every status not named here falls to the attention
    // text.
    val status = when (a.status) {
        PayoutAccountsStatus.Verified -> stringResource(R.string.settlements_stl_no_account_status_verified)
        PayoutAccountsStatus.Verifying, PayoutAccountsStatus.Pending -> stringResource(R.string.settlements_stl_no_account_status_checking)
        else -> stringResource(R.string.settlements_stl_no_account_status_attention)
    }
    // Keep the masked number LTR inside the sentence.
    return stringResource(R.string.settlements_stl_no_account_line, a.institution, ltr(a.maskedNumber), status)
}
