/*
 * Draws a bottom-sheet biometric prompt over a dimmed backdrop. Everything it shows comes from a
 * BioPromptUi, and every user action goes out through one onEvent callback. The mode picks the
 * title, and the step picks both the status line and the sensor's look. The busy, failure and
 * maxTries values decide what can be tapped and what is shown. The screen holds no state of its
 * own, so every change must arrive as a new BioPromptUi.
 */
package com.ixnevel.merchant.feature.signin.bio_prompt

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.signin.login_returning.SigninIcons
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
fun BioPromptScreen(state: BioPromptUi, onEvent: (BioPromptEvent) -> Unit) {
    val c = IxnevelTheme.colors
    // A 32% scrim fills the screen and bottom-aligns its child, so the sheet sits at the bottom
    // edge over the dimmed content.
    Box(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.scrim.copy(alpha = 0.32f)),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // Only the top corners are rounded. Navigation bar padding comes before the 20 dp inner
        // padding, so the content clears the system bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    MaterialTheme.colorScheme.surface,
                    RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
                )
                .navigationBarsPadding()
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                stringResource(R.string.signin_bio_prompt_by_phone),
                style = MaterialTheme.typography.labelSmall,
                color = c.muted,
                textAlign = TextAlign.Center,
            )
            // The when over mode is exhaustive, so a new BioMode value will not compile until it
            // gets a title here.
            Text(
                stringResource(
                    when (state.mode) {
                        BioMode.UNLOCK -> R.string.signin_bio_prompt_title_unlock
                        BioMode.STEP_UP -> R.string.signin_bio_prompt_title_approve
                        BioMode.ENROL -> R.string.signin_bio_prompt_title_enrol
                    },
                ),
                style = MaterialTheme.typography.titleLarge,
                textAlign = TextAlign.Center,
            )
            // Tapping the sensor always sends Touch, but Sensor decides through its enabled rule
            // whether a tap is accepted at all.
            Sensor(state) { onEvent(BioPromptEvent.Touch) }

            // The polite live region makes screen readers announce status changes such as a miss.
            // The 22 dp minimum reserves room for the line.
            Box(
                Modifier
                    .heightIn(min = 22.dp)
                    .semantics { liveRegion = LiveRegionMode.Polite },
                contentAlignment = Alignment.Center,
            ) {
                // Each step pairs a string with a colour, and OFF shares the muted tone of
                // WAITING.
                val (r, tone) = when (state.step) {
                    BioStep.WAITING -> R.string.signin_bio_prompt_touch to c.muted
                    BioStep.RECOGNISED -> R.string.signin_bio_prompt_recognised to c.ok.content
                    BioStep.NOT_RECOGNISED ->
                        R.string.signin_bio_prompt_not_recognised to c.bad.content
                    BioStep.OFF -> R.string.signin_bio_prompt_touch to c.muted
                }
                // OFF shows a plural message counted by maxTries instead of a fixed string. For
                // example, maxTries = 5 selects the plural form for 5 and formats 5 into it.
                if (state.step == BioStep.OFF) {
                    // A null maxTries falls back to 0, so the plural lookup still gets a count.
                    val n = state.maxTries ?: 0
                    Text(
                        LocalResources.current.getQuantityString(R.plurals.signin_bio_prompt_off, n, n),
                        style = MaterialTheme.typography.labelMedium,
                        color = tone,
                        textAlign = TextAlign.Center,
                    )
                } else {
                    Text(
                        stringResource(r),
                        style = MaterialTheme.typography.labelMedium,
                        color = tone,
                        textAlign = TextAlign.Center,
                    )
                }
            }

            // A failure adds the shared state view under the status line. Its retry sends Touch,
            // so retrying behaves like tapping the sensor.
            state.failure?.let { f ->
                ScreenStateView(f, onRetry = { onEvent(BioPromptEvent.Touch) }, onSignIn = {})
            }

            // The passcode fallback is never disabled, even while busy or in OFF, and keeps at
            // least a 48 dp touch height.
            TextButton(
                onClick = { onEvent(BioPromptEvent.UsePasscode) },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp),
            ) {
                Text(
                    stringResource(R.string.signin_bio_prompt_use_passcode),
                    style = MaterialTheme.typography.labelLarge,
                    color = c.accent.content,
                )
            }
        }
    }
}

// Idle shows the fingerprint in the accent tone; a recognised touch shows a check
// in the ok tone, a miss shows the fingerprint in the bad tone.
@Composable
private fun Sensor(state: BioPromptUi, onTouch: () -> Unit) {
    val c = IxnevelTheme.colors
    // The touch string doubles as the sensor's accessibility label, so the label stays the same
    // whichever icon is drawn.
    val description = stringResource(R.string.signin_bio_prompt_touch)
    // OFF and WAITING both fall into the else branch and look identical; only the enabled rule
    // tells them apart.
    val (tone, icon) = when (state.step) {
        BioStep.RECOGNISED -> c.ok to IxnevelIcons.check
        BioStep.NOT_RECOGNISED -> c.bad to SigninIcons.finger
        else -> c.accent to SigninIcons.finger
    }
    // Taps are ignored while busy, in OFF and once recognised, so a successful touch cannot send
    // Touch again.
    val enabled = !state.busy && state.step != BioStep.OFF && state.step != BioStep.RECOGNISED
    Box(
        Modifier
            .size(72.dp)
            .background(tone.container, CircleShape)
            .clickable(enabled = enabled, role = Role.Button, onClick = onTouch)
            .semantics { contentDescription = description },
        contentAlignment = Alignment.Center,
    ) {
        // The icon gets no description of its own because the enclosing Box already carries one,
        // so it is not announced twice.
        Icon(icon, contentDescription = null, modifier = Modifier.size(40.dp), tint = tone.content)
    }
}
