/*
 * Turns a ScreenState into what a screen shows instead of its content, and gates money actions on
 * that state. ScreenStateView draws a padded column for each state that is not ready, with a
 * title, a muted body and an optional retry or sign-in button. MoneyActionButton keeps the money
 * button visible but disabled unless the state is Ready, and puts the Offline or Blocked reason
 * under it. Both views share blockedText for block reasons, and waitText rounds a wait up to whole
 * seconds or minutes.
 */
package com.ixnevel.merchant.ui.components

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.AcceptanceBlockReason
import com.ixnevel.merchant.core.repo.LockText
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.theme.IxnevelTheme

// Reasons without a fixed lock text map to null.
private fun AcceptanceBlockReason.lockText(): Int? = when (this) {
    AcceptanceBlockReason.KycPending -> R.string.lock_kyc_pending
    AcceptanceBlockReason.RestrictedRisk -> R.string.lock_restricted_risk
    AcceptanceBlockReason.RestrictedOwnerSecured -> R.string.lock_restricted_owner_secured
    AcceptanceBlockReason.CnicExpired -> R.string.lock_cnic_expired
    AcceptanceBlockReason.LegalOrder -> R.string.lock_legal_order
    AcceptanceBlockReason.StaffPaused -> R.string.lock_staff_paused
    AcceptanceBlockReason.Maintenance,
    AcceptanceBlockReason.StaffRemoved,
    AcceptanceBlockReason.ShiftClosed,
    AcceptanceBlockReason.AccountClosing,
    AcceptanceBlockReason.Unknown -> null
}

// Lock text for the reason; for maintenance, the Karachi time it ends when that can be read.
@Composable
fun blockedText(state: ScreenState.Blocked): String? {
    // Reasons with a fixed string return here, so only reasons that map to null reach the when
    // below.
    val res = state.reason.lockText()
    if (res != null) return stringResource(res)
    return when (state.reason) {
        AcceptanceBlockReason.Maintenance -> {
            // If until is missing or karachiClock throws, back is null and the text falls back to
            // the back-soon string, so composition does not fail.
            val back = state.until?.let {
                runCatching { LockText.karachiClock(it) }.getOrNull()
            }
            if (back != null) stringResource(R.string.lock_back_at, ltr(back))
            else stringResource(R.string.lock_back_soon)
        }
        else -> null
    }
}

@Composable
@ReadOnlyComposable
private fun waitText(ms: Long): String {
    // Rounds up, so any partial second counts as a full one: 1 ms gives 1 second and 1001 ms gives
    // 2. The clamp keeps toInt from wrapping on very large waits.
    val secs = ((ms + 999) / 1000).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
    val mins = (secs + 59) / 60
    // Below two minutes the count stays in seconds, so 61000 ms reads as 61 seconds. 120000 ms
    // gives 120 seconds, which switches to minutes, and mins = (120 + 59) / 60 = 2. The count is
    // passed twice: once to choose the plural form and once as the format argument.
    return if (secs < 120) pluralStringResource(R.plurals.state_wait_seconds, secs, secs)
    else pluralStringResource(R.plurals.state_wait_minutes, mins, mins)
}

// One view per screen state; Ready and Checking show nothing. SignIn also starts sign-in right away.
@Composable
fun ScreenStateView(
    state: ScreenState,
    onRetry: () -> Unit,
    onSignIn: (returnTo: String?) -> Unit,
    modifier: Modifier = Modifier,
) {
    when (state) {
        // These states draw nothing, not even the padded column.
        ScreenState.Ready, ScreenState.Checking -> Unit
        is ScreenState.Maintenance -> StateColumn(modifier) {
            Title(R.string.lock_back_soon)
            Text(waitText(state.waitMs), color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.bodyMedium)
        }
        is ScreenState.Error -> StateColumn(modifier) {
            Title(R.string.state_error_title)
            Text(stringResource(R.string.state_error_reference, ltr(state.reference)),
                color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.bodyMedium)
            if (state.retry) RetryButton(onRetry)
        }
        is ScreenState.Offline -> StateColumn(modifier) {
            Title(R.string.state_offline_title)
            if (state.moneyDisabled) Body(R.string.state_offline_money)
            if (state.retry) RetryButton(onRetry)
        }
        is ScreenState.Blocked -> StateColumn(modifier) {
            val text = blockedText(state)
            // When blockedText is null, as for StaffRemoved, the column is drawn with its padding
            // but no text.
            if (text != null) Text(text, style = MaterialTheme.typography.titleMedium)
        }
        is ScreenState.SignIn -> {
            // The effect is keyed on state, so sign-in starts once for each new SignIn value, not
            // on every recomposition. The button below lets the user start it again.
            LaunchedEffect(state) { onSignIn(state.returnTo) }
            StateColumn(modifier) {
                Title(R.string.state_sign_in_title)
                Body(R.string.state_sign_in_body)
                IxnevelButton(stringResource(R.string.state_sign_in_action), { onSignIn(state.returnTo) },
                    Modifier.fillMaxWidth())
            }
        }
        ScreenState.AskOwner -> StateColumn(modifier) { Title(R.string.lock_ask_owner) }
        is ScreenState.Wait -> StateColumn(modifier) {
            Title(R.string.state_wait_title)
            Text(waitText(state.waitMs), color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

// The money button is enabled only when the screen is Ready.
// Offline and Blocked say why right below it.
@Composable
fun MoneyActionButton(
    label: String,
    state: ScreenState,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = modifier) {
        // Every state other than Ready, including Checking, leaves the button disabled but still
        // labelled.
        IxnevelButton(label, onClick, Modifier.fillMaxWidth(), enabled = state == ScreenState.Ready)
        when (state) {
            is ScreenState.Offline -> if (state.moneyDisabled) Body(R.string.state_offline_money)
            is ScreenState.Blocked -> blockedText(state)?.let {
                Text(it, color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.bodyMedium)
            }
            else -> Unit
        }
    }
}

@Composable
private fun StateColumn(modifier: Modifier, content: @Composable () -> Unit) {
    // The caller's modifier comes first, so full width and 20 dp padding are always added after
    // it.
    Column(
        modifier = modifier.fillMaxWidth().padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        content = { content() },
    )
}

@Composable
internal fun Title(@StringRes id: Int) {
    Text(stringResource(id), style = MaterialTheme.typography.headlineMedium)
}

@Composable
internal fun Body(@StringRes id: Int) {
    Text(stringResource(id), color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.bodyMedium)
}

@Composable
private fun RetryButton(onRetry: () -> Unit) {
    IxnevelButton(stringResource(R.string.state_retry), onRetry, Modifier.fillMaxWidth())
}
