/*
 * Renders the status of a partly completed KYC draft from a Loadable state, and turns every user
 * action into a KycStProgressEvent passed to onEvent instead of acting on it here. The loaded
 * value is read in two places: outside LoadableContent to decide whether the sticky Continue
 * exists, and inside it to draw the pill, step sentence, progress card and available-now actions.
 * The private helpers stepLine and stepName build the step sentence from the KycApplication counts
 * and current step. Every number placed into a string resource is wrapped with ltr first.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_progress

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.KycApplication
import com.ixnevel.merchant.core.net.gen.KycStep
import com.ixnevel.merchant.feature.kyc.kyc_review.KycCard
import com.ixnevel.merchant.feature.kyc.kyc_review.KycHeading
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPage
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPara
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPill
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPrimary
import com.ixnevel.merchant.feature.kyc.kyc_review.KycProgress
import com.ixnevel.merchant.feature.kyc.kyc_st_review.AvailableNowCard
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** In-progress status screen for a resumable saved draft: one progress bar, an estimated-minutes
 *  figure and a sticky Continue. */
@Composable
fun KycStProgressScreen(
    state: Loadable<KycStProgressUi>,
    onEvent: (KycStProgressEvent) -> Unit,
) {
    // Null for any state other than Ready, so the sticky button is also absent while loading or on
    // error.
    val ready = (state as? Loadable.Ready)?.value
    KycPage(
        title = stringResource(R.string.kyc_kyc_st_progress_title),
        onBack = { onEvent(KycStProgressEvent.Back) },
        // Sticky Continue, shown only when the loaded state allows continuing.
        footer = if (ready?.canContinue == true) {
            {
                KycPrimary(
                    text = stringResource(R.string.kyc_kyc_st_progress_continue),
                    onClick = { onEvent(KycStProgressEvent.Continue) },
                )
            }
        } else {
            null
        },
    ) {
        // Non-ready states are drawn by LoadableContent, which reports Retry or SignIn through the
        // same onEvent; the content lambda only runs with a loaded ui.
        LoadableContent(
            state,
            onRetry = { onEvent(KycStProgressEvent.Retry) },
            onSignIn = { onEvent(KycStProgressEvent.SignIn) },
        ) { ui ->
            KycPill(stringResource(R.string.kyc_kyc_st_progress_pill), IxnevelTheme.colors.accent)
            KycHeading(stringResource(R.string.kyc_kyc_st_progress_heading))
            // Picks between the not-started and on-step wording, depending on whether any step is
            // done.
            KycPara(stepLine(ui.application))
            KycCard {
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // Left side of the row, for example "2 of 9" from stepsDone 2 and stepsTotal
                    // 9.
                    Text(
                        stringResource(
                            R.string.kyc_kyc_st_progress_steps_done,
                            ltr(ui.application.stepsDone.toString()),
                            ltr(ui.application.stepsTotal.toString()),
                        ),
                        style = MaterialTheme.typography.titleSmall,
                    )
                    // When the estimate is null the right side of the row is simply left out, and
                    // SpaceBetween keeps the steps text at the start.
                    ui.application.estimatedMinutesLeft?.let {
                        Text(
                            stringResource(
                                R.string.kyc_kyc_st_progress_minutes_left,
                                ltr(it.toString()),
                            ),
                            color = IxnevelTheme.colors.muted,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
                // The same percent drives both the bar and its spoken description, so screen
                // readers hear the value that is drawn.
                KycProgress(
                    ui.application.percent,
                    contentDescription = stringResource(
                        R.string.kyc_kyc_st_progress_bar,
                        ltr(ui.application.percent.toString()),
                    ),
                )
            }
            // The payout entry is offered only to users who may set one up and don't have an
            // account yet; canPayout true with hasPayoutAccount true hides it.
            AvailableNowCard(
                canPayout = ui.canPayout && !ui.hasPayoutAccount,
                canTeam = ui.canTeam,
                onPayout = { onEvent(KycStProgressEvent.Payout) },
                onSetup = { onEvent(KycStProgressEvent.TapSetup) },
                onTeam = { onEvent(KycStProgressEvent.Team) },
            )
        }
    }
}

// The current-step sentence, resumption-aware: a draft with no step done yet reads differently
// from one mid-way.
@Composable
private fun stepLine(app: KycApplication): String {
    // With zero steps done, the sentence shows the time estimate instead, and a null estimate is
    // shown as 0.
    return if (app.stepsDone == 0) {
        stringResource(
            R.string.kyc_kyc_st_progress_not_started,
            ltr((app.estimatedMinutesLeft ?: 0).toString()),
        )
    } else {
        // The current step number is stepsDone plus one, so 2 done of 9 reads as step 3 of 9.
        stringResource(
            R.string.kyc_kyc_st_progress_on_step,
            ltr((app.stepsDone + 1).toString()),
            ltr(app.stepsTotal.toString()),
            stepName(app.currentStep),
        )
    }
}

// The display name of a step; Unknown falls back to the business-type copy.
@Composable
private fun stepName(step: KycStep): String = stringResource(
    when (step) {
        // The when has no else branch, so each KycStep value must be listed; adding a step will
        // not compile until it is mapped here.
        KycStep.BusinessType, KycStep.Unknown -> R.string.kyc_kyc_st_progress_step_business_type
        KycStep.Tier -> R.string.kyc_kyc_st_progress_step_tier
        KycStep.Personal -> R.string.kyc_kyc_st_progress_step_personal
        KycStep.Business -> R.string.kyc_kyc_st_progress_step_business
        KycStep.Id -> R.string.kyc_kyc_st_progress_step_id
        KycStep.Documents -> R.string.kyc_kyc_st_progress_step_documents
        KycStep.Selfie -> R.string.kyc_kyc_st_progress_step_selfie
        KycStep.Address -> R.string.kyc_kyc_st_progress_step_address
        KycStep.Regulatory -> R.string.kyc_kyc_st_progress_step_regulatory
        KycStep.Review -> R.string.kyc_kyc_st_progress_step_review
    },
)
