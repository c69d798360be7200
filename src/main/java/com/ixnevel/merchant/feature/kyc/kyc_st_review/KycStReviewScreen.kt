/*
 * Renders the KYC in-review screen and forwards every user action as a KycStReviewEvent through
 * the single onEvent callback. KycStReviewScreen wraps its body in KycPage and LoadableContent,
 * and builds the body from the unwrapped KycStReviewUi. ReviewTimeline holds no state: each step's
 * look comes only from which timeline timestamps are present, plus the optional needsAction flag.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_review

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.KycApplication
import com.ixnevel.merchant.feature.kyc.kyc_review.KycCard
import com.ixnevel.merchant.feature.kyc.kyc_review.KycHeading
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPage
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPara
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPill
import com.ixnevel.merchant.feature.kyc.kyc_review.KycStepRow
import com.ixnevel.merchant.feature.kyc.kyc_review.KycStepState
import com.ixnevel.merchant.feature.kyc.kyc_review.kycDay
import com.ixnevel.merchant.feature.kyc.kyc_review.kycMoment
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Shown while a KYC application is under review: a status pill with the
 * application reference, the review timeline, and the actions that are
 * already available in the meantime ([AvailableNowCard]).
 */
@Composable
fun KycStReviewScreen(
    state: Loadable<KycStReviewUi>,
    onEvent: (KycStReviewEvent) -> Unit,
) {
    KycPage(stringResource(R.string.kyc_kyc_st_review_title), onBack = { onEvent(KycStReviewEvent.Back) }) {
        // The content lambda receives the unwrapped ui, while Retry and SignIn are sent from
        // whatever LoadableContent shows in its place.
        LoadableContent(state, onRetry = { onEvent(KycStReviewEvent.Retry) }, onSignIn = { onEvent(KycStReviewEvent.SignIn) }) { ui ->
            // Pill + ref.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                KycPill(stringResource(R.string.kyc_kyc_st_review_pill), IxnevelTheme.colors.warn)
                // When ref is null the reference text is left out, and only the pill remains in
                // the row; the ref passes through ltr before being formatted into the string.
                ui.application.ref?.let {
                    Text(
                        stringResource(R.string.kyc_kyc_st_review_ref, ltr(it)),
                        color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.labelMedium,
                    )
                }
            }

            KycHeading(stringResource(R.string.kyc_kyc_st_review_heading))
            KycPara(stringResource(R.string.kyc_kyc_st_review_notify))

            KycCard {
                ReviewTimeline(ui.application)
            }

            // canPayout and canTeam are passed through unchanged, and the three callbacks map
            // one-to-one onto the Payout, TapSetup and Team events.
            AvailableNowCard(
                canPayout = ui.canPayout,
                canTeam = ui.canTeam,
                onPayout = { onEvent(KycStReviewEvent.Payout) },
                onSetup = { onEvent(KycStReviewEvent.TapSetup) },
                onTeam = { onEvent(KycStReviewEvent.Team) },
            )
        }
    }
}

/**
 * The four-step review timeline. The review step is shown as a warning when
 * [needsAction]; otherwise it is active once a reviewer has started and still
 * to do before that.
 */
@Composable
fun ReviewTimeline(app: KycApplication, needsAction: Boolean = false) {
    // The timeline may be null; checksDone is then false, so the checks step shows Now.
    val tl = app.timeline

    // Submitted is always drawn as Done, whatever the timestamps hold.
    KycStepRow(KycStepState.Done, stringResource(R.string.kyc_kyc_st_review_step_submitted), tl?.submittedAt.kycMoment())

    // Only the presence of autoChecksPassedAt decides between Done and Now; the caption appears
    // only when kycMoment yields a value.
    val checksDone = tl?.autoChecksPassedAt != null
    KycStepRow(
        if (checksDone) KycStepState.Done else KycStepState.Now,
        stringResource(R.string.kyc_kyc_st_review_step_checks),
        tl?.autoChecksPassedAt.kycMoment()?.let { stringResource(R.string.kyc_kyc_st_review_step_checks_passed, it) },
    )

    // The review caption needs both values. For example, with reviewStartedAt and expectedBy both
    // present, it reads review_now with both filled in. If expectedBy is missing, the wait text
    // appears even though the state is already Now.
    val expected = kycDay(tl?.expectedBy)
    val reviewingFor = tl?.reviewStartedAt.kycMoment()
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        KycStepRow(
            when {
                // needsAction takes priority, so a review that has started but needs action shows
                // Warn rather than Now.
                needsAction -> KycStepState.Warn           // needs action
                reviewingFor != null -> KycStepState.Now   // reviewer picked it up
                else -> KycStepState.Todo                  // still queued
            },
            stringResource(R.string.kyc_kyc_st_review_step_review),
            when {
                reviewingFor != null && expected != null ->
                    stringResource(R.string.kyc_kyc_st_review_step_review_now, reviewingFor, expected)
                else -> stringResource(R.string.kyc_kyc_st_review_step_review_wait)
            },
        )
        // Sample marker, shown once the review has started.
        if (reviewingFor != null) SampleChip()
    }

    KycStepRow(KycStepState.Todo, stringResource(R.string.kyc_kyc_st_review_step_ready), stringResource(R.string.kyc_kyc_st_review_step_ready_sub))
}
