/*
 * Renders the selfie step of the KYC flow as a stateless composable. It reads only busy and
 * failure from KycSelfieUi and turns every user action into a KycSelfieEvent passed to onEvent, so
 * the caller does all the handling. KycPage frames the content with back, save-and-exit and the
 * primary start button. The body stacks a heading, lead text, a card of tips and example
 * thumbnails, then the failure area, using the private Tip and Example helpers.
 */
package com.ixnevel.merchant.feature.kyc.kyc_selfie

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycBody
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycButton
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycCard
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycFailure
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycH1
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycIcons
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycPage
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

// Selfie capture step: instructions, examples and the button that starts the capture.

@Composable
fun KycSelfieScreen(state: KycSelfieUi, onEvent: (KycSelfieEvent) -> Unit) {
    val c = IxnevelTheme.colors

    // Step 6 of 9 is fixed here rather than taken from state, so reordering the flow means editing
    // these numbers. The start button is disabled while state.busy is true, which blocks a second
    // Start before the first one finishes.
    KycPage(
        title = stringResource(R.string.kyc_kyc_selfie_title),
        onBack = { onEvent(KycSelfieEvent.Back) },
        onSaveExit = { onEvent(KycSelfieEvent.SaveExit) },
        step = 6,
        total = 9,
        footer = {
            KycButton(
                text = stringResource(R.string.kyc_kyc_selfie_start),
                onClick = { onEvent(KycSelfieEvent.Start) },
                enabled = !state.busy,
                icon = KycIcons.camera,
            )
        },
    ) {
        KycH1(stringResource(R.string.kyc_kyc_selfie_heading))
        KycBody(stringResource(R.string.kyc_kyc_selfie_lead))
        KycCard {
            Tip(text = R.string.kyc_kyc_selfie_tip1)
            Tip(text = R.string.kyc_kyc_selfie_tip2)
            Tip(text = R.string.kyc_kyc_selfie_tip3)
            Tip(text = R.string.kyc_kyc_selfie_tip4)
            // What a good capture looks like next to common mistakes.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                Example(R.string.kyc_kyc_selfie_ex_good, good = true)
                Example(R.string.kyc_kyc_selfie_ex_glasses, good = false)
                Example(R.string.kyc_kyc_selfie_ex_dark, good = false)
                Example(R.string.kyc_kyc_selfie_ex_harsh, good = false)
            }
        }
        // Retry and SignIn events come only from this block. What it shows when state.error is
        // null is left to KycFailure.
        KycFailure(
            failure = state.error,
            onRetry = { onEvent(KycSelfieEvent.Retry) },
            onSignIn = { onEvent(KycSelfieEvent.SignIn) },
        )
    }
}

/**
 * The text parameter is a string resource id passed as Int, not literal text, because
 * stringResource resolves it.
 */
@Composable
internal fun Tip(text: Int) {
    // Check icon beside one instruction, aligned to the top so it stays with the first line.
    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // A null contentDescription makes the check decorative, so accessibility services read
        // only the tip text.
        Icon(
            IxnevelIcons.check,
            contentDescription = null,
            tint = IxnevelTheme.colors.ok.content,
            modifier = Modifier.size(18.dp),
        )
        Text(stringResource(text), color = IxnevelTheme.colors.ink,
            style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
internal fun Example(label: Int, good: Boolean) {
    val c = IxnevelTheme.colors
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Clip is applied before background, so the navy fill follows the 12dp rounded corners.
        // Swapping the two modifiers would paint square corners.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .size(72.dp, 72.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(c.navy),
        ) {
            Icon(KycIcons.face, contentDescription = null, tint = Color.White,
                modifier = Modifier.size(40.dp))
            // This 18dp circular badge sits at the thumbnail's bottom-end corner, overlapping the
            // face icon. It uses the ok colour when good is true and the bad colour otherwise.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(18.dp)
                    .background(
                        if (good) c.ok.content else c.bad.content, CircleShape,
                    ),
            ) {
                // Unlike the decorative face icon, the badge has a description, so each example is
                // announced as good or bad. For example, good = false picks KycIcons.close with
                // the kyc_kyc_selfie_bad string.
                Icon(
                    if (good) IxnevelIcons.check else KycIcons.close,
                    contentDescription = stringResource(
                        if (good) R.string.kyc_kyc_selfie_good else R.string.kyc_kyc_selfie_bad,
                    ),
                    tint = Color.White,
                    modifier = Modifier.size(12.dp),
                )
            }
        }
        // The caption sits under the thumbnail in small muted text. It is kept apart from the
        // badge's description, which carries the good or bad verdict.
        Text(
            stringResource(label),
            style = MaterialTheme.typography.labelSmall,
            color = c.muted,
        )
    }
}
