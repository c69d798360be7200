/*
 * Draws the locked-account screen from a Loadable SecurityLockdown and leaves the loading, error
 * and sign-in states to Rv1Page, which passes the loaded lockdown (null when no lockdown draft is
 * stored) to the account-secured content: a hero, the case reference, what was signed out and the
 * steps to unlock. Every button and retry only sends an AccountSecuredEvent through onEvent, and
 * the screen keeps no state of its own.
 */
package com.ixnevel.merchant.feature.security.account_secured

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.SecurityLockdown
import com.ixnevel.merchant.core.net.gen.SecurityLockdownUnlockStepsItem
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Page
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Primary
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * All user input leaves this function as events, so the same state always draws the same screen.
 */
@Composable
fun AccountSecuredScreen(
    state: Loadable<SecurityLockdown?>,
    onEvent: (AccountSecuredEvent) -> Unit,
) {
    // The unlock button goes in as the page's actions so that Rv1Page decides where it appears.
    // The content receives the SecurityLockdown as data.
    Rv1Page(
        null,
        null,
        state = state,
        onRetry = { onEvent(AccountSecuredEvent.Retry) },
        onSignIn = { onEvent(AccountSecuredEvent.SignIn) },
        actions = {
            Rv1Primary(
                text = stringResource(R.string.security_account_secured_unlock),
                onClick = { onEvent(AccountSecuredEvent.Unlock) },
            )
        },
        content = accountSecuredContent,
    )
}

@Composable
internal fun stepWord(step: SecurityLockdownUnlockStepsItem): String = when (step) {
    SecurityLockdownUnlockStepsItem.CallSupport -> stringResource(R.string.security_account_secured_step_call)
    SecurityLockdownUnlockStepsItem.UnlockCode -> stringResource(R.string.security_account_secured_step_code)
    SecurityLockdownUnlockStepsItem.Selfie -> stringResource(R.string.security_account_secured_step_selfie)
    // Step kinds that have no label of their own fall back to a generic wording.
    SecurityLockdownUnlockStepsItem.Unknown -> stringResource(R.string.security_account_secured_step_other)
}
