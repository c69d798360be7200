/*
 * Shows the screen a merchant sees once their session has expired. SessionExpiredScreen wraps a
 * Loadable state in LoadableContent, and only a ready value reaches Content. Content picks one of
 * two layouts by whether paused is null: a lock hero with Unlock and DifferentAccount, or a clock
 * hero with Continue and StartAgain. Every user action leaves the screen only as a
 * SessionExpiredEvent passed to onEvent, and the screen keeps no state of its own beyond the
 * scroll position. Ghost draws the secondary text-style action under each primary button.
 */
package com.ixnevel.merchant.feature.signin.session_expired

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.signin.login_returning.SigninIcons
import com.ixnevel.merchant.feature.signin.login_returning.StatusHero
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Session-expired screen.
 *
 * Two modes chosen by [SessionExpiredUi.paused]:
 *
 * - With no paused flow, the merchant is offered to unlock again or to switch to a different account.
 * - With a paused flow, the merchant is offered to continue it or to start again.
 */
@Composable
fun SessionExpiredScreen(
    state: Loadable<SessionExpiredUi>,
    onEvent: (SessionExpiredEvent) -> Unit,
) {
    // Remembered per onEvent so the callbacks stay stable across recompositions.
    val onRetry = remember(onEvent) { { onEvent(SessionExpiredEvent.Retry) } }
    val onUnlock = remember(onEvent) { { onEvent(SessionExpiredEvent.Unlock) } }
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .statusBarsPadding()
                .navigationBarsPadding(),
    ) {
        // The two remembered callbacks are passed by position. Only the ready SessionExpiredUi
        // reaches the trailing lambda, so Content never handles a loading or failed state.
        LoadableContent(
            state,
            onRetry,
            onUnlock,
        ) { ui ->
            Content(ui = ui, onEvent = onEvent)
        }
    }
}

@Composable
private fun Content(
    ui: SessionExpiredUi,
    onEvent: (SessionExpiredEvent) -> Unit,
) {
    val c = IxnevelTheme.colors
    // Reading paused into a local value once lets the status area and the action area below test
    // the same value. In each else branch, paused.what and paused.need are then read from a value
    // already known to be non-null.
    val paused = ui.paused

    // The status column takes weight(1f), so it fills the height the action column leaves over.
    // This keeps the buttons pinned at the bottom, and only the status text scrolls when it is
    // taller than the space it has.
    Column(Modifier.fillMaxSize()) {
        // Scrollable status area, centred.
        Column(
            modifier =
                Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The null case formats one argument: idleMinutes, turned to text and passed through
            // ltr. For example, 15 becomes "15".
            if (paused == null) {
                StatusHero(
                    color = c.warn,
                    icon = SigninIcons.lock,
                    title = stringResource(R.string.signin_session_expired_returning_title),
                    body =
                        stringResource(
                            R.string.signin_session_expired_returning_body,
                            ltr(ui.idleMinutes.toString()),
                        ),
                )
            } else {
                // The paused body takes three format arguments in order: the ltr-wrapped
                // idleMinutes, then paused.what, then paused.need. The string resource must use
                // its placeholders in that same order.
                StatusHero(
                    color = c.warn,
                    icon = IxnevelIcons.clock,
                    title = stringResource(R.string.signin_session_expired_paused_title),
                    body =
                        stringResource(
                            R.string.signin_session_expired_paused_body,
                            ltr(ui.idleMinutes.toString()),
                            paused.what,
                            paused.need,
                        ),
                )
            }
            // SampleChip sits inside the scrollable column, so it scrolls along with the hero
            // text.
            SampleChip()
        }
        // Actions pinned below the scrollable area.
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // This repeats the null test from the status area, so the buttons always match the
            // hero shown above them.
            if (paused == null) {
                // Each onClick lambda is remembered with onEvent as its key. A new lambda is made
                // only when onEvent itself changes, so the buttons are not given a new callback on
                // every recomposition.
                IxnevelButton(
                    text = stringResource(R.string.signin_session_expired_unlock),
                    onClick = remember(onEvent) { { onEvent(SessionExpiredEvent.Unlock) } },
                    modifier = Modifier.fillMaxWidth(),
                )
                Ghost(
                    stringResource(R.string.signin_session_expired_different),
                    remember(onEvent) { { onEvent(SessionExpiredEvent.DifferentAccount) } },
                )
            } else {
                IxnevelButton(
                    text = stringResource(R.string.signin_session_expired_continue),
                    onClick = remember(onEvent) { { onEvent(SessionExpiredEvent.Continue) } },
                    modifier = Modifier.fillMaxWidth(),
                )
                Ghost(
                    stringResource(R.string.signin_session_expired_start_again),
                    remember(onEvent) { { onEvent(SessionExpiredEvent.StartAgain) } },
                )
            }
        }
    }
}

/**
 * Ghost is a full-width text button with a minimum height of 48dp, so it stays easy to tap even
 * when its label is short. The label uses labelLarge in the theme's accent content colour.
 */
@Composable
private fun Ghost(
    label: String,
    onClick: () -> Unit,
) {
    TextButton(onClick, Modifier.fillMaxWidth().heightIn(min = 48.dp)) {
        Text(label, style = MaterialTheme.typography.labelLarge, color = IxnevelTheme.colors.accent.content)
    }
}
