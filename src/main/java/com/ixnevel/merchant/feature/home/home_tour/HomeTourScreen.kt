/*
 * Shows the home onboarding tour as a read-only copy of the home board beneath a dimming scrim,
 * with the current step's card pinned to the bottom. Step 1 is built here with TourTip. Steps 2
 * and 3 go through HostedState: they receive string values taken from the loaded board and hand
 * back string outputs that are mapped onto HomeTourEvent. Every user action leaves through
 * onEvent, and the board is given a no-op handler, so only the tour controls can act.
 */
package com.ixnevel.merchant.feature.home.home_tour

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.privacy.SecureWindow
import com.ixnevel.merchant.core.repo.LockText
import com.ixnevel.merchant.feature.home.home.HomeBoard
import com.ixnevel.merchant.ui.components.LightStatusBarIcons
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedState
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

// Home board under a dimming scrim, with the current tour tip anchored at the bottom
@Composable
fun HomeTourScreen(state: Loadable<TourUi>, onEvent: (HomeTourEvent) -> Unit) {
    LightStatusBarIcons()
    SecureWindow()
    // The two lambdas after state turn LoadableContent's callbacks into Retry and SignIn events.
    // The tour content is composed only with the loaded TourUi.
    LoadableContent(state, { onEvent(HomeTourEvent.Retry) }, { onEvent(HomeTourEvent.SignIn) },
        Modifier.statusBarsPadding()) { ui ->
        Box(Modifier.fillMaxSize()) {
            // board shown behind the scrim, hidden from accessibility and ignoring its events
            Box(Modifier.fillMaxSize().clearAndSetSemantics {}) {
                // The empty onEvent drops every board event, so the board is only a backdrop.
                HomeBoard(ui.board, onEvent = { })
            }
            // An empty onClick with no indication makes the scrim take taps meant for the board,
            // without a ripple. The ink colour at 0.6 alpha dims the board but leaves it visible.
            Box(Modifier.fillMaxSize().background(IxnevelTheme.colors.ink.copy(alpha = 0.6f))
                .clickable(interactionSource = remember { MutableInteractionSource() },
                    indication = null, onClick = { }))
            Box(Modifier.fillMaxSize().navigationBarsPadding().padding(16.dp),
                contentAlignment = Alignment.BottomCenter) {
                // Only 2 and 3 are hosted; any other value, such as 0, 1 or 4, falls back to step
                // 1. Step 1's title and body follow acceptGate.canAccept, so a merchant who cannot
                // accept gets the locked texts. Step 1 passes null for back, so it has no back
                // button, and false for sample, so it shows no chip.
                when (ui.tip) {
                    2 -> HostedState(ScreenId.HOME_TOUR_2,
                        HostedArgs(values = hostedValues(ui),
                            onAction = { onEvent(it.toEvent()) }))
                    3 -> HostedState(ScreenId.HOME_TOUR_3,
                        HostedArgs(values = hostedValues(ui),
                            onAction = { onEvent(it.toEvent()) }))
                    // tip 1 is drawn natively
                    else -> TourTip(1,
                        stringResource(
                            if (ui.board.summary.acceptGate.canAccept) R.string.home_home_tour_accept_title
                            else R.string.home_home_tour_locked_title),
                        stringResource(
                            if (ui.board.summary.acceptGate.canAccept) R.string.home_home_tour_accept_body
                            else R.string.home_home_tour_locked_body),
                        stringResource(R.string.home_home_tour_next), null,
                        stringResource(R.string.home_home_tour_skip), false,
                        { onEvent(HomeTourEvent.Next) }, {},
                        { onEvent(HomeTourEvent.Skip) })
                }
            }
        }
    }
}

// values handed to the hosted tour steps, taken from the already-loaded board
private fun hostedValues(ui: TourUi): Map<String, String> = buildMap {
    // The cutoff key is present only when the board has a money card. Its time is formatted by
    // LockText.karachiClock.
    ui.board.summary.moneyCard?.let {
        put("cutoff", LockText.karachiClock(it.clearing.cutoffAt))
    }
    // The sample key is left out rather than set to false when cutoffSample is off.
    if (ui.board.cutoffSample) put("sample", "true")
}

/**
 * Any output other than "back" or "skip", including an unknown string, advances the tour with
 * Next.
 */
private fun String.toEvent(): HomeTourEvent = when (this) {
    "back" -> HomeTourEvent.Back; "skip" -> HomeTourEvent.Skip; else -> HomeTourEvent.Next
}

/**
 * Draws one tour step card with a step label, title, body, a full-width next button and a row of
 * back and skip buttons. The label is built from the tip number and a fixed total of "3", both
 * passed through ltr.
 */
@Composable
fun TourTip(step: Int, title: String, body: String, next: String, back: String?, skip: String,
    withSample: Boolean, onNext: () -> Unit, onBack: () -> Unit, onSkip: () -> Unit) {
    val c = IxnevelTheme.colors
    Surface(shape = RoundedCornerShape(24.dp), color = MaterialTheme.colorScheme.surface,
        border = BorderStroke(1.dp, c.soft)) {
        Column(Modifier.fillMaxWidth().padding(20.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(stringResource(R.string.home_home_tour_step, step.toString().ltr(), "3".ltr()),
                color = c.muted, style = MaterialTheme.typography.labelMedium)
            Text(title, color = c.ink, fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium)
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the body all the width the sample chip does not use, so the
                // chip stays at the row's end.
                Text(body, color = c.ink, style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.weight(1f))
                if (withSample) SampleChip()
            }
            IxnevelButton(next, onNext, Modifier.fillMaxWidth())
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceBetween) {
                if (back != null) {
                    // Both text buttons keep a minimum height of 48dp.
                    TextButton(onClick = onBack, modifier = Modifier.heightIn(min = 48.dp)) {
                        Text(back, color = c.accent.content)
                    }
                } else {
                    // When there is no back label, this empty Box holds the first slot, so
                    // SpaceBetween still pushes Skip to the far edge.
                    Box(Modifier)
                }
                TextButton(onClick = onSkip,
                    modifier = Modifier.heightIn(min = 48.dp)) { Text(skip, color = c.accent.content) }
            }
        }
    }
}
