/*
 * Renders the account-created confirmation: a hero, a card of four onboarding steps and a dock
 * with two actions. Every user action becomes a CreatedEvent handed to the caller's onEvent, so
 * the screen keeps no state of its own. From CreatedUi only minutesLeft is read, to choose the
 * verify step's subtitle. The private Step composable draws each row from a StepState, a title and
 * an optional subtitle.
 */
package com.ixnevel.merchant.feature.signup.created

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.signup.kit.FlowLoadable
import com.ixnevel.merchant.feature.signup.kit.FlowScaffold
import com.ixnevel.merchant.feature.signup.kit.GhostButton
import com.ixnevel.merchant.feature.signup.kit.Hero
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.ui.theme.controlBorder

/**
 * Shown once the account is created: confirms it and lists the next steps,
 * with the minutes left for verification when they are known.
 */
@Composable
fun CreatedScreen(state: Loadable<CreatedUi>, onEvent: (CreatedEvent) -> Unit) {
    // The three lambdas send Explore, Retry and SignIn, in the order FlowLoadable takes them; the
    // trailing block receives the loaded CreatedUi as ui and draws the page.
    FlowLoadable(state, { onEvent(CreatedEvent.Explore) }, { onEvent(CreatedEvent.Retry) }, { onEvent(CreatedEvent.SignIn) }) { ui ->
        val c = IxnevelTheme.colors
        // The footer stacks a full-width start-verification button over a ghost button that sends
        // Explore, the same event as the first FlowLoadable callback.
        FlowScaffold(
            null,
            footer = {
                IxnevelButton(stringResource(R.string.signup_created_start_verification), { onEvent(CreatedEvent.StartVerification) }, Modifier.fillMaxWidth())
                GhostButton(stringResource(R.string.signup_created_explore), { onEvent(CreatedEvent.Explore) })
            },
        ) {
            Hero(
                color = c.ok,
                icon = IxnevelIcons.check,
                title = stringResource(R.string.signup_created_title),
                body = stringResource(R.string.signup_created_body),
            )

            // The steps: what is done, what is running now, what waits.
            // Without a known number of minutes the verify step shows an open text.
            Column(
                modifier = Modifier.fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(16.dp))
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Step(StepState.DONE, stringResource(R.string.signup_created_step_account), stringResource(R.string.signup_created_step_account_sub))
                // The count goes to pluralStringResource twice, once to pick the plural form and
                // once as the format argument, so minutesLeft 5 gives the plural text filled with
                // 5; zero still takes this path, and only null falls back to the open text.
                Step(
                    StepState.NOW,
                    stringResource(R.string.signup_created_step_verify),
                    ui.minutesLeft?.let { pluralStringResource(R.plurals.signup_created_step_verify_sub, it, it) }
                        ?: stringResource(R.string.signup_created_step_verify_sub_open),
                )
                Step(StepState.TODO, stringResource(R.string.signup_created_step_payout), stringResource(R.string.signup_created_step_payout_sub))
                // With a null subtitle this row shows its title alone.
                Step(StepState.TODO, stringResource(R.string.signup_created_step_first), null)
            }
        }
    }
}

@Composable
private fun Step(state: StepState, title: String, sub: String?) {
    val c = IxnevelTheme.colors
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // All three dot styles start from the same 24dp size, so the titles line up whatever the
        // state.
        val modifier = Modifier.size(24.dp)
        val dot = when (state) {
            StepState.DONE -> modifier.background(c.ok.content, CircleShape)
            // Modifier order matters here: the 2dp border is drawn at the full 24dp, then 5dp
            // padding shrinks the area, so the fill covers an inner 14dp circle, leaving a 3dp gap
            // inside the ring.
            StepState.NOW -> modifier
                .border(2.dp, c.accent.content, CircleShape)
                .padding(5.dp)
                .background(c.accent.content, CircleShape)
            // A pending step is a hollow ring in controlBorder, with no fill.
            StepState.TODO -> modifier.border(2.dp, controlBorder, CircleShape)
        }
        Box(dot, contentAlignment = Alignment.Center) {
            // Only a done step gets the white check, 14dp and centred in its 24dp filled dot.
            if (state == StepState.DONE) {
                Icon(IxnevelIcons.check, contentDescription = null, tint = Color.White, modifier = Modifier.size(14.dp))
            }
        }
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            // Pending titles are muted; done and current ones use the ink color.
            Text(
                title,
                style = MaterialTheme.typography.titleSmall,
                color = if (state == StepState.TODO) c.muted else c.ink,
            )
            // The subtitle line is drawn only when sub is present.
            if (sub != null) Text(sub, style = MaterialTheme.typography.bodySmall, color = c.muted)
        }
    }
}
