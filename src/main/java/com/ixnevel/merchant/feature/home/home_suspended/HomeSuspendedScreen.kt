/*
 * Shows the merchant home while the business is held: the state is a Loadable of SuspendedUi, and
 * LoadableContent hands the loaded value to HomeBoard, which gets the hold cards and an optional
 * risk-contact button as extra content. Every event from the board, including retry and sign-in
 * from LoadableContent, is wrapped in HomeSuspendedEvent.Board, so the caller handles board
 * actions through one event type. Held draws a single HoldsListItem as a bordered card and skips
 * each field that is null.
 */
package com.ixnevel.merchant.feature.home.home_suspended

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.HoldsListItem
import com.ixnevel.merchant.core.privacy.SecureWindow
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.home.home.HomeEvent
import com.ixnevel.merchant.feature.home.home.HomeBoard
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.LightStatusBarIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import java.time.Instant

/**
 * The merchant home for a held business. Same board as Home, followed by the held
 * amounts with reason / case / expected decision, and a "contact risk" button while
 * the business is in risk review.
 */
@Composable
fun HomeSuspendedScreen(state: Loadable<SuspendedUi>, onEvent: (HomeSuspendedEvent) -> Unit) {
    // These are called before LoadableContent, so they run whether the state is loading, failed or
    // loaded.
    LightStatusBarIcons()
    SecureWindow()
    LoadableContent(
        state, onRetry = { onEvent(HomeSuspendedEvent.Board(HomeEvent.Retry)) },
        onSignIn = { onEvent(HomeSuspendedEvent.Board(HomeEvent.SignIn)) },
        // Top insets only.
        Modifier.statusBarsPadding(),
    ) { ui ->
        HomeBoard(
            ui.board,
            onEvent = { onEvent(HomeSuspendedEvent.Board(it)) },
        ) {
            // Each hold becomes one card, in list order; an empty list draws no cards.
            ui.holds.forEach { Held(it) }
            // The button depends only on riskReview, so it can appear even when there are no
            // holds.
            if (ui.riskReview) {
                // The minimum height of 48dp keeps the button at least that tall even if its text
                // is small.
                OutlinedButton(
                    onClick = { onEvent(HomeSuspendedEvent.ContactRisk) },
                    modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
                    shape = CircleShape,
                ) { Text(stringResource(R.string.home_home_suspended_contact_policy)) }
            }
        }
    }
}

@Composable
private fun Held(hold: HoldsListItem) {
    val c = IxnevelTheme.colors
    Surface(
        shape = RoundedCornerShape(20.dp),
        color = MaterialTheme.colorScheme.surface,
        border = BorderStroke(1.dp, c.soft),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // weight(1f) lets the title take the free width, which pushes the amount to the
                // end of the row.
                Text(
                    stringResource(R.string.home_home_suspended_held),
                    style = MaterialTheme.typography.titleSmall, color = c.ink, modifier = Modifier.weight(1f),
                )
                // With no amount, the row holds only the title.
                hold.amountMinor?.let { AmountText(it, style = MaterialTheme.typography.titleSmall, color = c.ink) }
            }
            // A hold whose optional fields are all null still shows the title row.
            hold.reason?.let { Text(it, style = MaterialTheme.typography.bodyMedium, color = c.ink) }
            hold.caseRef?.let {
                Text(
                    stringResource(R.string.home_home_suspended_case, it.ltr()),
                    color = c.muted, style = MaterialTheme.typography.bodyMedium,
                )
            }
            // Instant.parse expects an ISO-8601 instant such as 2024-05-01T10:00:00Z and throws
            // DateTimeParseException on any other text; the result is formatted by
            // KarachiTime.dateTime in the app language.
            hold.expectedDecisionBy?.let {
                Text(
                    stringResource(
                        R.string.home_home_suspended_decision,
                        KarachiTime.dateTime(Instant.parse(it), appLanguage()).ltr(),
                    ),
                    color = c.muted, style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
