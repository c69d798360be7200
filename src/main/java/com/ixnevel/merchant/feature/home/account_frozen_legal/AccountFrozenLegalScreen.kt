/*
 * Renders the home screen for an account frozen on legal grounds by wrapping a loadable HomeUi in
 * LoadableContent and drawing the shared HomeBoard inside it. Every callback, whether retry,
 * sign-in or any board interaction, is funnelled into the single onEvent as an
 * AccountFrozenLegalEvent. The board's extra slot holds a card with the two remaining actions, and
 * each emits its own event. ActionRow is the clickable row that both actions share.
 */
package com.ixnevel.merchant.feature.home.account_frozen_legal

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.privacy.SecureWindow
import com.ixnevel.merchant.feature.home.home.HomeBoard
import com.ixnevel.merchant.feature.home.home.HomeEvent
import com.ixnevel.merchant.feature.home.home.HomeUi
import com.ixnevel.merchant.ui.components.LightStatusBarIcons
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * The home screen for an account frozen for legal reasons.
 *
 * The board stays visible, plus the two things the merchant may still do — read statements and
 * file a complaint.
 */
@Composable
fun AccountFrozenLegalScreen(state: Loadable<HomeUi>, onEvent: (AccountFrozenLegalEvent) -> Unit) {
    // Dark status bar icons, and a capture-blocked window: nothing here may be screenshot.
    LightStatusBarIcons()
    // These are called unconditionally and ahead of LoadableContent, so they apply whatever the
    // load state is, not only once the board appears.
    SecureWindow()

    // Both lambdas are remembered with onEvent as the key, so they keep the same instance across
    // recompositions and are rebuilt only when the caller passes a new onEvent. Each wraps a
    // HomeEvent in AccountFrozenLegalEvent.Board, so the caller handles a single event type.
    val onRetry = remember(onEvent) { { onEvent(AccountFrozenLegalEvent.Board(HomeEvent.Retry)) } }
    val onSignIn = remember(onEvent) { { onEvent(AccountFrozenLegalEvent.Board(HomeEvent.SignIn)) } }

    // LoadableContent gets the state and both callbacks. Its trailing lambda receives the HomeUi
    // value, and status bar padding applies to everything it draws.
    LoadableContent(
        state = state,
        onRetry = onRetry,
        onSignIn = onSignIn,
        modifier = Modifier.statusBarsPadding(),
    ) { ui ->
        val onBoardEvent = remember(onEvent) { { e: HomeEvent -> onEvent(AccountFrozenLegalEvent.Board(e)) } }
        // onBoardEvent lifts every HomeEvent from the board into Board, so no board interaction
        // escapes this screen's event type. The extra slot carries the card of remaining actions.
        HomeBoard(
            ui = ui,
            onEvent = onBoardEvent,
            extra = {
                val c = IxnevelTheme.colors
                Surface(
                    shape = RoundedCornerShape(20.dp),
                    color = MaterialTheme.colorScheme.surface,
                    border = BorderStroke(1.dp, c.soft),
                ) {
                    // The column fills the card's width with 16dp side padding and 8dp vertical
                    // padding, and it stacks the heading above the two rows from the top-start
                    // corner.
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = stringResource(R.string.home_account_frozen_legal_can_do),
                            modifier = Modifier.padding(vertical = 8.dp),
                            color = c.ink,
                            style = MaterialTheme.typography.titleSmall,
                        )
                        // The only two actions left open.
                        val onStatements = remember(onEvent) { { onEvent(AccountFrozenLegalEvent.Statements) } }
                        // Each row sends a bare event with no payload, so the caller decides where
                        // Statements and Complaint lead.
                        ActionRow(
                            label = R.string.home_home_works_statements,
                            onClick = onStatements,
                        )
                        val onComplaint = remember(onEvent) { { onEvent(AccountFrozenLegalEvent.Complaint) } }
                        ActionRow(
                            label = R.string.home_home_works_complaint,
                            onClick = onComplaint,
                        )
                    }
                }
            },
        )
    }
}

/** A row that works — a real button with a real touch target, not a label. */
@Composable
private fun ActionRow(
    @StringRes label: Int,
    onClick: () -> Unit,
) {
    val c = IxnevelTheme.colors
    // heightIn(min = 48.dp) keeps the row at least 48dp tall even for one short line of text.
    // clickable spans the whole row rather than only the label, and Role.Button lets accessibility
    // services announce it as a button.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .clickable(role = Role.Button, onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the label all the width the icon leaves free, which keeps the chevron
        // at the row's end edge.
        Text(
            text = stringResource(label),
            modifier = Modifier.weight(1f),
            color = c.accent.content,
            fontWeight = FontWeight.Bold,
        )
        // The chevron is decorative, so its content description is null and screen readers speak
        // only the label. It uses the same accent content colour as the text.
        Icon(
            imageVector = IxnevelIcons.chevronForward,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = c.accent.content,
        )
    }
}
