/*
 * Renders the shared one-time-code entry screen and the small helpers it relies on. FlowLoadable
 * shows a spinner, a top bar with a failure view, or the caller's content, depending on a
 * Loadable. clockOf and stillWaiting turn optional instant strings into a displayed Karachi clock
 * time and into a wait check against a supplied now, and both swallow parse failures.
 * CodeScreenContent reads a CodeUi and picks one of three layouts: a locked hosted state, a
 * checking hosted state, or the editable form. It never changes state itself and reports every
 * user action through onEvent as a CodeEvent, while CodeRes lets several flows share the layout
 * with their own copy.
 */
package com.ixnevel.merchant.feature.signup.kit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.core.repo.LockText
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.TopBar
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedState
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.Loading
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import java.time.Instant

/** Loading, failure (TopBar + ScreenStateView) or [content] for a [Loadable]. */
@Composable
fun <T> FlowLoadable(
    state: Loadable<T>,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onSignIn: () -> Unit,
    content: @Composable (T) -> Unit,
) = when (state) {
    Loadable.Loading -> Loading()
    is Loadable.Failed -> Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TopBar("", onBack = onBack)
        // The sign-in callback is wrapped in a lambda before it is handed over alongside the
        // failure's state and the retry action.
        ScreenStateView(state.state, onRetry, { onSignIn() })
    }

    is Loadable.Ready -> content(state.value)
}

/** Karachi clock time; null when untimed or unparseable. */
fun clockOf(instant: String?): String? = instant?.let {
    // Any exception from formatting becomes null, so a malformed timestamp hides the time instead
    // of failing composition.
    runCatching { ltr(LockText.karachiClock(it)) }.getOrNull()
}

/** True while [instant] is after [now]; untimed or unparseable never waits. */
fun stillWaiting(instant: String?, now: Instant): Boolean =
    instant?.let {
        // Instant.parse needs an ISO-8601 instant, and a parse failure yields false, so a
        // malformed resend time leaves resending available. isAfter is strict, so a resend time
        // equal to now no longer waits.
        runCatching { Instant.parse(it).isAfter(now) }.getOrDefault(false)
    } ?: false

/** The shared OTP-shaped screen; the clock arrives as [now]. */
@Composable
fun CodeScreenContent(
    ui: CodeUi,
    res: CodeRes,
    checking: ScreenId,
    now: Instant,
    onEvent: (CodeEvent) -> Unit,
) {
    val c = IxnevelTheme.colors
    val info = ui.info
    val sentTo = info?.sentTo?.let(::ltr)
    // The validity time is formatted once here and reused both by the checking state's message and
    // by the "sent" line of the form.
    val until = clockOf(info?.validUntil)

    // ── Locked: the hosted locked state ──
    if (ui.locked) {
        // The locked state wins over every phase. Back still works, and routes chosen inside the
        // hosted state come back as Hosted events. listOfNotNull drops absent arguments, so a
        // missing destination or lock time is simply left out of the message.
        Column(
            Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TopBar("", onBack = { onEvent(CodeEvent.Back) })
            HostedState(
                ScreenId.OTP_LOCKED,
                HostedArgs(
                    values = listOfNotNull(
                        sentTo?.let { "sentTo" to it },
                        clockOf(ui.lockedUntil)?.let { "lockedUntil" to it },
                    ).toMap(),
                    onAction = { onEvent(CodeEvent.Hosted(it)) },
                ),
            )
        }
        // The early return keeps the form from being drawn under the locked state.
        return
    }

    // ── Checking: the hosted checking state ──
    if (ui.phase == CodePhase.CHECKING) {
        Column(
            Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A null onBack removes back navigation while the code is being checked.
            TopBar("", onBack = null)
            StepChips(ui.chips, Modifier.padding(horizontal = 20.dp, vertical = 8.dp))
            // The hosted message receives the entered code and, when known, the destination and
            // validity time.
            HostedState(
                checking,
                HostedArgs(
                    values = listOfNotNull(
                        sentTo?.let { "sentTo" to it },
                        until?.let { "validUntil" to it },
                        "code" to ui.code,
                    ).toMap(),
                ),
            )
        }
        return
    }

    // Waiting depends only on the passed now, so the countdown text changes only when the caller
    // recomposes with a newer now. For example, with resendAt at 10:05 and now at 10:04 this is
    // true; at 10:05 it is false.
    val waiting = stillWaiting(info?.resendAt, now)
    val resendAt = clockOf(info?.resendAt)

    FlowScaffold(
        onBack = { onEvent(CodeEvent.Back) },
        footer = {
            // Expired swaps Verify for Send new
            if (ui.phase == CodePhase.EXPIRED) {
                // Send new stays disabled while a resend is in flight or while the resend time has
                // not yet passed.
                IxnevelButton(
                    text = stringResource(res.sendNew),
                    onClick = { onEvent(CodeEvent.Resend) },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !ui.resending && !waiting,
                )
            } else {
                // Verify needs exactly six characters, so a shorter or longer code cannot be
                // submitted.
                IxnevelButton(
                    text = stringResource(res.verify),
                    onClick = { onEvent(CodeEvent.Verify) },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = ui.code.length == 6,
                )
            }
        },
    ) {
        StepChips(ui.chips)
        Text(stringResource(res.title), style = MaterialTheme.typography.headlineLarge)
        sentTo?.let { destination ->
            Text(
                // Without a validity time only the destination is shown
                text = until
                    ?.let { stringResource(res.sent, destination, it) }
                    ?: stringResource(res.sentOnly, destination),
                color = c.muted,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

        CodeField(
            value = ui.code,
            onValueChange = { onEvent(CodeEvent.Changed(it)) },
            mode = when (ui.phase) {
                // Wrong and expired codes both draw the field in its error style; all other phases
                // use the idle style.
                CodePhase.WRONG, CodePhase.EXPIRED -> CodeMode.ERROR
                else -> CodeMode.IDLE
            },
            contentDescription = stringResource(res.fieldAria),
        )

        when (ui.phase) {
            // attemptsLeft serves as both the plural quantity and the format argument. For
            // example, 2 selects the "other" form and fills %d with 2.
            CodePhase.WRONG -> ErrNote(
                // Plain copy when the attempt count is unknown
                text = ui.attemptsLeft?.let { pluralStringResource(res.wrong, it, it) }
                    ?: stringResource(res.wrongPlain),
            )
            CodePhase.EXPIRED -> ErrNote(text = stringResource(res.expired))
            CodePhase.RESENT -> OkNote(text = stringResource(res.resent))
            else -> Unit
        }

        // Retry repeats the request that most likely failed: a six-character code means Verify,
        // and anything else means Resend.
        ui.failure?.let { state ->
            ScreenStateView(
                state = state,
                onRetry = {
                    onEvent(if (ui.code.length == 6) CodeEvent.Verify else CodeEvent.Resend)
                },
                onSignIn = { onEvent(CodeEvent.SignIn) },
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // In the resend slot, Expired leaves it empty, a pending wait with a formattable time
            // shows the countdown text, and every other case offers the resend link.
            when {
                ui.phase == CodePhase.EXPIRED -> Unit // the footer carries Send new
                waiting && resendAt != null -> Text(
                    stringResource(res.resendAfter, resendAt),
                    color = c.muted,
                    style = MaterialTheme.typography.labelLarge,
                )
                else -> LinkButton(
                    stringResource(res.resend),
                    onClick = { onEvent(CodeEvent.Resend) },
                    enabled = !ui.resending,
                )
            }
            // canChange decides whether the second link lets the user change the destination or
            // opens help.
            if (ui.canChange) {
                LinkButton(stringResource(res.change), onClick = { onEvent(CodeEvent.Change) })
            } else {
                LinkButton(stringResource(res.help), onClick = { onEvent(CodeEvent.Help) })
            }
        }
        // The hint line appears only for flows whose CodeRes supplies one.
        res.hint?.let { hint ->
            Text(stringResource(hint), color = c.muted, style = MaterialTheme.typography.bodySmall)
        }
    }
}
