/*
 * Renders the tier-choice step of the KYC flow from one KycTierUi value and sends every tap back
 * as a KycTierEvent through onEvent, keeping no state of its own. The page frame gets its step
 * label and continue button only once the data allow them. LoadableContent handles the loading,
 * retry and sign-in states before any tier cards appear. Each card is marked selected by comparing
 * it with the ui's chosen tier, so a default tier can show as picked before any tap.
 */
package com.ixnevel.merchant.feature.kyc.kyc_tier

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.feature.kyc.kyc_review.KycHeading
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPage
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPara
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPrimary
import com.ixnevel.merchant.feature.kyc.kyc_review.KycRadioCard
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** Position of the tier choice in the KYC flow, shown in the step label. */
private const val STEP = 5

@Composable
fun KycTierScreen(
    state: KycTierUi,
    onEvent: (KycTierEvent) -> Unit,
) {
    // Read once so the continue button and every card compare against the same value, which falls
    // back to firstChoice when nothing is selected.
    val chosen = state.chosen

    // The step label stays null until the choices are Ready, since the total comes from loaded
    // data; a total of 7 gives step 5 of 7, with both numbers wrapped by ltr.
    KycPage(
        title = stringResource(R.string.kyc_kyc_tier_title),
        onBack = remember(onEvent) { { onEvent(KycTierEvent.Back) } },
        stepLabel = (state.choices as? Loadable.Ready)?.value?.stepsTotal?.let { total ->
            stringResource(R.string.kyc_kyc_tier_step, ltr("$STEP"), ltr(total.toString()))
        },
        footer = if (chosen != null) {
            {
                KycPrimary(
                    text = stringResource(R.string.kyc_kyc_tier_continue, ltr(chosen.toString())),
                    onClick = remember(onEvent) { { onEvent(KycTierEvent.Continue) } },
                    busy = state.saving,
                    busyLabel = stringResource(R.string.kyc_kyc_tier_saving),
                )
            }
        } else {
            // The continue button is hidden while no tier is chosen, such as during loading or
            // when the loaded data have no firstChoice.
            null
        },
    ) {
        LoadableContent(
            state = state.choices,
            onRetry = remember(onEvent) { { onEvent(KycTierEvent.Retry) } },
            onSignIn = remember(onEvent) { { onEvent(KycTierEvent.SignIn) } },
        ) { choices ->
            KycHeading(stringResource(R.string.kyc_kyc_tier_heading))
            KycPara(stringResource(R.string.kyc_kyc_tier_body))

            // Each click lambda is remembered per option so that a card keeps the same handler
            // across recompositions.
            choices.tiers.forEach { option ->
                KycRadioCard(
                    heading = option.evidence,
                    body = stringResource(
                        R.string.kyc_kyc_tier_up_to,
                        ltr(formatMinor(option.sampleDailyLimit.amountMinor)),
                    ),
                    selected = chosen == option.tier,
                    onClick = remember(onEvent, option) {
                        { onEvent(KycTierEvent.Select(option.tier)) }
                    },
                    label = option.label,
                    sample = choices.limitsSample,
                )
            }

            // The footnote appears only when the limits are samples, matching the sample flag
            // passed to each card.
            if (choices.limitsSample) {
                Text(
                    text = stringResource(R.string.kyc_kyc_tier_samples),
                    color = IxnevelTheme.colors.muted,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // This failure comes from saving, not loading, so its retry sends Continue again
            // rather than Retry. The sign-in callback ignores its string argument.
            state.screenState?.let { failure ->
                ScreenStateView(
                    state = failure,
                    onRetry = remember(onEvent) { { onEvent(KycTierEvent.Continue) } },
                    onSignIn = remember(onEvent) {
                        { _: String? -> onEvent(KycTierEvent.SignIn) }
                    },
                )
            }
        }
    }
}
