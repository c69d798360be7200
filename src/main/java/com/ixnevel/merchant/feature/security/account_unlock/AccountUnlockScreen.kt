/*
 * Renders the account-unlock flow from an AccountUnlockUi state and sends every user action back
 * through one onEvent callback, holding no state of its own. AccountUnlockScreen reads the loaded
 * UnlockInfo, picks a footer button and a body by phase, and wraps the body in LoadableContent so
 * loading and load failures are handled around it. Call, Selfie and Done draw the three phases.
 * Call reports typed case and code text as events, so its fields only change once the caller feeds
 * the new text back in state.
 */
package com.ixnevel.merchant.feature.security.account_unlock

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.SecurityUnlocked
import com.ixnevel.merchant.feature.team.invite_manage.J10Banner
import com.ixnevel.merchant.feature.team.invite_manage.J10Card
import com.ixnevel.merchant.feature.team.invite_manage.J10FailureView
import com.ixnevel.merchant.feature.team.invite_manage.J10Field
import com.ixnevel.merchant.feature.team.invite_manage.J10Ghost
import com.ixnevel.merchant.feature.team.invite_manage.J10Heading
import com.ixnevel.merchant.feature.team.invite_manage.J10Hero
import com.ixnevel.merchant.feature.team.invite_manage.J10Kv
import com.ixnevel.merchant.feature.team.invite_manage.J10Page
import com.ixnevel.merchant.feature.team.invite_manage.J10Para
import com.ixnevel.merchant.feature.team.invite_manage.J10Primary
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Account unlock: a call step with a typed code (and case reference when none
 * is on file) or a selfie step, followed by a summary once unlocked. The call
 * number and case reference are rendered LTR.
 */
@Composable
fun AccountUnlockScreen(state: AccountUnlockUi, onEvent: (AccountUnlockEvent) -> Unit) {
    // info stays null until state.info is Ready, which makes canAsk and needsCase both false, so
    // only the Done phase gets a footer before loading finishes.
    val info = (state.info as? Loadable.Ready)?.value
    val canAsk = info?.lockdownId != null
    val needsCase = info != null && info.caseRef == null

    // Done is tested first, so the Home button shows even when no lockdown id is present. Without
    // a lockdown id there is no footer, and the body offers a Home ghost button instead.
    val footer: (@Composable ColumnScope.() -> Unit)? = when {
        state.phase == UnlockPhase.Done ->
            ({ J10Primary(stringResource(R.string.security_account_unlock_home),
                { onEvent(AccountUnlockEvent.Home) }) })
        !canAsk -> null
        // Continue is enabled only when the code has exactly six characters and, when no case
        // reference is on file, the typed case is not blank. For example, "12345" keeps it
        // disabled. Digits are not checked here; the keyboard type only suggests them.
        state.phase == UnlockPhase.Call -> ({
            J10Primary(stringResource(R.string.security_account_unlock_continue),
                { onEvent(AccountUnlockEvent.Continue) }, loading = state.busy,
                enabled = state.code.length == 6 && (!needsCase || state.caseTyped.isNotBlank()))
        })
        else -> ({ J10Primary(stringResource(R.string.security_account_unlock_selfie_start),
            { onEvent(AccountUnlockEvent.StartSelfie) }, loading = state.busy) })
    }

    // In the Done phase the title and back action are null, so Home is the only way out.
    J10Page(
        title = if (state.phase == UnlockPhase.Done) null
        else stringResource(R.string.security_account_unlock_title),
        onBack = if (state.phase == UnlockPhase.Done) null else remember(onEvent) { { onEvent(AccountUnlockEvent.Back) } },
        footer = footer,
        content = {
            LoadableContent(
                state = state.info,
                onRetry = remember(onEvent) { { onEvent(AccountUnlockEvent.Retry) } },
                onSignIn = remember(onEvent) { { onEvent(AccountUnlockEvent.SignIn) } },
            ) { i ->
                when {
                    // Done is checked before the lockdown id, so the summary still shows if the
                    // loaded info has no lockdown id.
                    state.phase == UnlockPhase.Done -> Done(state.unlocked)
                    i.lockdownId == null -> {
                        J10Banner(IxnevelTheme.colors.info,
                            stringResource(R.string.security_account_unlock_none_title),
                            stringResource(R.string.security_account_unlock_none_body), IxnevelIcons.info)
                        J10Ghost(stringResource(R.string.security_account_unlock_home),
                            remember(onEvent) { { onEvent(AccountUnlockEvent.Home) } })
                    }
                    state.phase == UnlockPhase.Call -> Call(i, state, onEvent)
                    else -> Selfie(state)
                }
            }
            J10FailureView(state.failure, remember(onEvent) { { onEvent(AccountUnlockEvent.Retry) } },
                remember(onEvent) { { onEvent(AccountUnlockEvent.SignIn) } })
        },
    )
}

@Composable
private fun Call(info: UnlockInfo, state: AccountUnlockUi, onEvent: (AccountUnlockEvent) -> Unit) {
    J10Heading(stringResource(R.string.security_account_unlock_call_heading))
    J10Para(stringResource(R.string.security_account_unlock_call_body))
    J10Card {
        // Call hours are shown only together with a call number; hours with no number are dropped.
        info.callNumber?.let {
            J10Kv(stringResource(R.string.security_account_unlock_call),
                stringResource(R.string.security_account_unlock_call_value, it.ltr()))
            info.callHours?.let { h -> J10Kv(stringResource(R.string.security_account_unlock_hours), h.ltr()) }
        }
        // mono plus ltr keeps the reference readable character by character in right-to-left
        // layouts.
        info.caseRef?.let { J10Kv(stringResource(R.string.security_account_unlock_case), it.ltr(), mono = true) }
    }
    // This condition matches needsCase in AccountUnlockScreen, so the case field appears exactly
    // when Continue requires it.
    if (info.caseRef == null) {
        J10Field(
            label = stringResource(R.string.security_account_unlock_case_field),
            value = state.caseTyped,
            onValueChange = remember(onEvent) { { onEvent(AccountUnlockEvent.Case(it)) } },
            enabled = !state.busy,
        )
    }
    // The field is disabled while busy so the code cannot change during a submission.
    J10Field(
        label = stringResource(R.string.security_account_unlock_code),
        value = state.code,
        onValueChange = remember(onEvent) { { onEvent(AccountUnlockEvent.Code(it)) } },
        keyboard = KeyboardType.NumberPassword,
        enabled = !state.busy,
        error = if (state.wrongCode)
            state.attemptsLeft?.let { stringResource(R.string.security_account_unlock_wrong_left, it.toString().ltr()) }
                ?: stringResource(R.string.security_account_unlock_wrong)
        else null,
    )
}

@Composable
private fun Selfie(state: AccountUnlockUi) {
    J10Heading(stringResource(R.string.security_account_unlock_selfie_heading))
    J10Para(stringResource(R.string.security_account_unlock_selfie_body))
    // Where the unlock stands: the code is accepted, the selfie is the step now.
    J10Card(content = ComposableSingletonsAccountUnlockScreenKt.unlockSteps)
    J10Card {
        J10Para(stringResource(R.string.security_account_unlock_selfie_note))
    }
    // The mismatch banner depends only on livenessFailed; the start button stays in the footer so
    // the user can try again.
    if (state.livenessFailed) {
        J10Banner(IxnevelTheme.colors.bad,
            stringResource(R.string.security_account_unlock_mismatch_title),
            stringResource(R.string.security_account_unlock_mismatch_body), IxnevelIcons.alert)
    }
}

@Composable
private fun Done(unlocked: SecurityUnlocked?) {
    J10Hero(IxnevelTheme.colors.ok, IxnevelIcons.check,
        stringResource(R.string.security_account_unlock_done_title),
        stringResource(R.string.security_account_unlock_done_body))
    J10Card {
        // A null unlocked result is treated like other devices having been signed out, so the row
        // shows unless the server result explicitly says false.
        if (unlocked == null || unlocked.otherDevicesSignedOut) {
            J10Kv(stringResource(R.string.security_account_unlock_other_phones),
                stringResource(R.string.security_account_unlock_other_phones_value))
        }
        // The payouts row is shown unconditionally once unlocked.
        J10Kv(stringResource(R.string.security_account_unlock_payouts),
            stringResource(R.string.security_account_unlock_payouts_value))
    }
}
