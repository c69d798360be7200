/*
 * Draws step three of the payout-account flow from an AcctHolderUi snapshot. It keeps no state of
 * its own: every tap or edit goes out as an AcctHolderEvent through onEvent, and the screen shows
 * the change only after a new state comes back. A denied state replaces the whole page. Otherwise
 * the form waits on the names load, and the Verify button exists only once names are ready. The
 * chosen account type picks which holder name and which confirmation label appear, while
 * missingIban, changeTokenRequired and failure add warnings and actions below the form.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_holder

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.PayoutAccountsCreateRequestAccountType
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctBanner
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctCheck
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctDenied
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailureView
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctField
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctGhost
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctHeading
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPage
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPara
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPrimary
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctSelect
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.acctStep
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** Stateless holder screen: identity block, business/personal type and IBAN / security-check warnings. */
@Composable
fun AcctHolderScreen(state: AcctHolderUi, onEvent: (AcctHolderEvent) -> Unit) {
    // When denied is true, every other field of the state is ignored; the early return skips the
    // page frame, step indicator and back handler entirely.
    if (state.denied) {
        AcctDenied(stringResource(R.string.payoutaccount_acct_holder_title))
        return
    }
    // names is null unless the load is Ready, and that null is what drops the primary slot below,
    // so Verify cannot be sent before holder names exist.
    val names = (state.names as? Loadable.Ready)?.value

    AcctPage(
        title = stringResource(R.string.payoutaccount_acct_holder_title),
        step = acctStep(3),
        onBack = { onEvent(AcctHolderEvent.Back) },
        footer = if (names != null) {{
            // saving and the verifying label are handed to the button together, so an in-flight
            // verification is shown on the same control that started it.
            AcctPrimary(
                stringResource(R.string.payoutaccount_acct_holder_verify),
                { onEvent(AcctHolderEvent.Verify) },
                busy = state.saving,
                loadingLabel = stringResource(R.string.payoutaccount_acct_holder_verifying),
            )
        }} else null,
    ) {
        // Retry and SignIn from the load states are the same events the failure view at the bottom
        // sends, so the handler cannot tell which path raised them. The lambda's n is the same
        // Ready value read into names above.
        LoadableContent(
            state = state.names,
            onRetry = { onEvent(AcctHolderEvent.Retry) },
            onSignIn = { onEvent(AcctHolderEvent.SignIn) },
        ) { n ->
            val personal = state.accountType == PayoutAccountsCreateRequestAccountType.Personal
            // Holder identity, account type and nickname.
            AcctHeading(stringResource(R.string.payoutaccount_acct_holder_heading))
            AcctPara(stringResource(R.string.payoutaccount_acct_holder_body))

            // The verified holder name is shown read-only.
            AcctField(
                label = stringResource(R.string.payoutaccount_acct_holder_name),
                value = if (personal) n.person else n.business,
                onChange = {},
                hint = stringResource(R.string.payoutaccount_acct_holder_name_hint),
                enabled = false,
            )

            // Options are keyed by each type's wire string, and onSelect maps the chosen string
            // back through entries.first. Every option value must match some entry's wire, or
            // first throws. For example, picking the personal option passes Personal.wire, first
            // returns Personal, and Type(Personal) is sent.
            AcctSelect(
                label = stringResource(R.string.payoutaccount_acct_holder_type),
                options = listOf(
                    PayoutAccountsCreateRequestAccountType.BusinessCurrent.wire to
                        stringResource(R.string.payoutaccount_acct_holder_type_business),
                    PayoutAccountsCreateRequestAccountType.Personal.wire to
                        stringResource(R.string.payoutaccount_acct_holder_type_personal),
                ),
                selected = state.accountType.wire,
                onSelect = { v ->
                    PayoutAccountsCreateRequestAccountType.entries
                        .first { it.wire == v }
                        .let { onEvent(AcctHolderEvent.Type(it)) }
                },
            )

            // Each edit is forwarded as it happens, but the field displays state.nickname. Typed
            // text stays visible only if the handler writes it back into the state.
            AcctField(
                label = stringResource(R.string.payoutaccount_acct_holder_nickname),
                value = state.nickname,
                onChange = { onEvent(AcctHolderEvent.Nickname(it)) },
            )

            // Confirmation checkbox; personal accounts get their own label.
            AcctCheck(
                label = stringResource(
                    if (personal) R.string.payoutaccount_acct_holder_confirm_personal
                    else R.string.payoutaccount_acct_holder_confirm
                ),
                checked = state.confirmed,
                onChange = { onEvent(AcctHolderEvent.Confirm(it)) },
                hint = stringResource(R.string.payoutaccount_acct_holder_confirm_needed)
                    .takeIf { state.confirmNeeded },
            )

            // IBAN needed: warn and offer to enter it.
            if (state.missingIban) {
                // The IBAN and security-check blocks are independent, so both can show at once,
                // IBAN first; each banner's ghost button is its only way into that fix.
                AcctBanner(
                    tone = IxnevelTheme.colors.warn,
                    title = stringResource(R.string.payoutaccount_acct_holder_no_iban_title),
                    body = stringResource(R.string.payoutaccount_acct_holder_no_iban_body),
                    icon = IxnevelIcons.alert,
                )
                AcctGhost(
                    stringResource(R.string.payoutaccount_acct_holder_enter_iban),
                    { onEvent(AcctHolderEvent.EnterIban) },
                )
            }

            // Security check needed: warn and offer the check.
            if (state.changeTokenRequired) {
                AcctBanner(
                    tone = IxnevelTheme.colors.warn,
                    title = stringResource(R.string.payoutaccount_acct_holder_check_title),
                    body = stringResource(R.string.payoutaccount_acct_holder_check_body),
                    icon = IxnevelIcons.shield,
                )
                AcctGhost(
                    stringResource(R.string.payoutaccount_acct_holder_check_action),
                    { onEvent(AcctHolderEvent.SecurityCheck) },
                )
            }

            // Placed last inside the ready content, a failure from verifying or other actions
            // appears below the form instead of replacing it, unlike a failed names load.
            AcctFailureView(
                state.failure,
                { onEvent(AcctHolderEvent.Retry) },
                { onEvent(AcctHolderEvent.SignIn) },
            )
        }
    }
}
