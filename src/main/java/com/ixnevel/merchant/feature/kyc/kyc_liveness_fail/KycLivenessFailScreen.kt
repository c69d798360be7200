/*
 * Renders a failed liveness check from a Loadable outcome and turns every tap into a
 * KycLivenessFailEvent for the caller. KycPage frames the page, and LoadableContent gets the Retry
 * and SignIn events for states that are not ready. Only a Ready state draws the hero with its
 * last-attempt card (the shared content lambda) and the bottom actions. The private helpers map the outcome's reason and light level
 * to localized strings, and the same lightLevel value decides both the light row and the low-light
 * tip.
 */
package com.ixnevel.merchant.feature.kyc.kyc_liveness_fail

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.KycLivenessResultLightLevel
import com.ixnevel.merchant.core.net.gen.KycLivenessResultReason
import com.ixnevel.merchant.feature.kyc.kyc_review.KycGhostButton
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPage
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPrimary
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Composable because stringResource reads the current composition's resources, so it can only be
 * called during composition.
 */
@Composable
internal fun reasonText(reason: KycLivenessResultReason?): String = when (reason) {
    KycLivenessResultReason.LowLight -> stringResource(R.string.kyc_kyc_liveness_fail_r_low_light)
    KycLivenessResultReason.FaceNotVisible -> stringResource(R.string.kyc_kyc_liveness_fail_r_face)
    KycLivenessResultReason.NoMatch -> stringResource(R.string.kyc_kyc_liveness_fail_r_no_match)
    KycLivenessResultReason.SpoofSuspected -> stringResource(R.string.kyc_kyc_liveness_fail_r_spoof)
    // Other, Unknown and a missing reason share one generic message, and because this when has no
    // else, a new reason constant will not compile until it is mapped.
    KycLivenessResultReason.Other, KycLivenessResultReason.Unknown, null ->
        stringResource(R.string.kyc_kyc_liveness_fail_r_other)
}

/** The advisory line, or null when there's nothing to say (Unknown). */
@Composable
internal fun lightText(level: KycLivenessResultLightLevel): String? = when (level) {
    KycLivenessResultLightLevel.Low -> stringResource(R.string.kyc_kyc_liveness_fail_light_low)
    KycLivenessResultLightLevel.Ok -> stringResource(R.string.kyc_kyc_liveness_fail_light_ok)
    KycLivenessResultLightLevel.High -> stringResource(R.string.kyc_kyc_liveness_fail_light_high)
    // The screen checks for Unknown before calling, so this branch keeps the when exhaustive and
    // does not feed the light row.
    KycLivenessResultLightLevel.Unknown -> null
}

/**
 * Liveness failure screen: shows the loaded outcome, and once it is ready offers
 * "try again" and "help" actions at the bottom of the page.
 */
@Composable
fun KycLivenessFailScreen(state: Loadable<LivenessOutcome>, onEvent: (KycLivenessFailEvent) -> Unit) =
    KycPage(title = "", onBack = { onEvent(KycLivenessFailEvent.Back) }, footer = if (state is Loadable.Ready) {
        {
            // These buttons are passed as bottom only when the state is Ready, so loading and
            // error states get no action bar, and the primary try-again button sits above the
            // ghost help button.
            KycPrimary(stringResource(R.string.kyc_kyc_liveness_fail_try_again), { onEvent(KycLivenessFailEvent.TryAgain) })
            KycGhostButton(stringResource(R.string.kyc_kyc_liveness_fail_help), { onEvent(KycLivenessFailEvent.Help) })
        }
    } else null) {
        // Retry and SignIn go to LoadableContent as its two callbacks for states that are not
        // ready, and the trailing lambda draws the outcome o.
        LoadableContent(state, { onEvent(KycLivenessFailEvent.Retry) }, { onEvent(KycLivenessFailEvent.SignIn) }) { o ->
            // The hero and the last-attempt card are the screen's shared content lambda.
            ComposableSingletonsKycLivenessFailScreen.livenessFailBody(o)
            // The tip row appears only for Low light, below the card.
            if (o.result?.lightLevel == KycLivenessResultLightLevel.Low) {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // The alert icon leads the row, and the tip text after it has 8dp start padding so
                    // the two do not touch.
                    Icon(IxnevelIcons.alert, contentDescription = null, tint = IxnevelTheme.colors.bad.content)
                    Text(
                        stringResource(R.string.kyc_kyc_liveness_fail_light_tip),
                        Modifier.padding(start = 8.dp),
                        style = MaterialTheme.typography.bodySmall,
                        color = IxnevelTheme.colors.ink,
                    )
                }
            }
        }
    }
