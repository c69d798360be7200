/*
 * Draws the liveness failure content for a LivenessOutcome: a hero in the bad tint with the alert
 * icon and a reason subtitle, then a card with details of the last attempt. The hero always shows,
 * while the card only appears when the outcome carries a result.
 */
package com.ixnevel.merchant.feature.kyc.kyc_liveness_fail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_review.KycCard
import com.ixnevel.merchant.feature.kyc.kyc_review.KycHero
import com.ixnevel.merchant.feature.kyc.kyc_review.KycKv
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Failure hero + last-attempt card.
 */
object ComposableSingletonsKycLivenessFailScreen {

/**
 * Takes the whole outcome rather than its result, so the hero can render even when no result
 * exists.
 */
internal val livenessFailBody: @Composable (LivenessOutcome) -> Unit =
     @Composable { outcome: LivenessOutcome ->
            val result = outcome.result
            // The reason is passed through as nullable, so the subtitle is still built when result
            // is null.
            KycHero(
                tone = IxnevelTheme.colors.bad,
                icon = IxnevelIcons.alert,
                title = stringResource(R.string.kyc_kyc_liveness_fail_heading),
                body = reasonText(result?.reason),
            )
            // With no result there is nothing for the card to list, so it is skipped entirely.
            if (result != null) {
                KycCard {
                    // Hide the light row when the server doesn't supply a
                    // level or it has no text.
                    result.lightLevel?.let { lightText(it) }?.let { light ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Inside a full-width Row, so any extra items added beside this pair
                            // keep 8dp gaps and stay vertically centred.
                            KycKv(label = stringResource(R.string.kyc_kyc_liveness_fail_light), value = light)
                        }
                    }
                    // Number-paired: stay LTR inside RTL.
                    KycKv(
                        label = stringResource(R.string.kyc_kyc_liveness_fail_tries),
                        value = ltr(result.triesLeftToday.toString()),
                    )
                }
            }
        }

}
