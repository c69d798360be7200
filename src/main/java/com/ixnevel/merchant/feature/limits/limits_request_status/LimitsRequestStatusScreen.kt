/*
 * Shows where one limit request stands, starting from a Loadable that LkPage resolves into a ready
 * request before the content lambda runs. The content branches on the request's status. Under
 * review and unknown statuses show a review pill, a heading and a stepper built from the request's
 * steps. Approved shows a hero and a card with the new limit. Declined hands the whole request to
 * LkDeclinedBoard. All user actions go out through onEvent as LimitsRequestStatusEvent values.
 */
package com.ixnevel.merchant.feature.limits.limits_request_status

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.LimitsLimitRequest
import com.ixnevel.merchant.core.net.gen.LimitsLimitRequestStatus
import com.ixnevel.merchant.core.net.gen.LimitsLimitRequestStepState
import com.ixnevel.merchant.core.net.gen.LimitsLimitRequestStepStep
import com.ixnevel.merchant.core.net.gen.LimitsLimitType
import com.ixnevel.merchant.feature.limits.limits.LkCard
import com.ixnevel.merchant.feature.limits.limits.LkDeclinedBoard
import com.ixnevel.merchant.feature.limits.limits.LkHeading
import com.ixnevel.merchant.feature.limits.limits.LkHero
import com.ixnevel.merchant.feature.limits.limits.LkKv
import com.ixnevel.merchant.feature.limits.limits.LkPage
import com.ixnevel.merchant.feature.limits.limits.LkPill
import com.ixnevel.merchant.feature.limits.limits.LkPrimary
import com.ixnevel.merchant.feature.limits.limits.LkStep
import com.ixnevel.merchant.feature.limits.limits.LkStepState
import com.ixnevel.merchant.feature.limits.limits.LkTone
import com.ixnevel.merchant.feature.limits.limits.askedForWord
import com.ixnevel.merchant.feature.limits.limits.limitTypeWord
import com.ixnevel.merchant.feature.limits.limits.lkDateTime
import com.ixnevel.merchant.feature.limits.limits.lkDay
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.appLanguage

// Status of a single limit request; the review stepper is built from the server's steps.
@Composable
fun LimitsRequestStatusScreen(
    state: Loadable<LimitsLimitRequest>,
    onEvent: (LimitsRequestStatusEvent) -> Unit,
) {
    val language = appLanguage()
    // r is null while the state is not Ready, for example when it is loading or has failed.
    val r = (state as? Loadable.Ready)?.value
    // When r is null, both comparisons are false, so the top title and back arrow stay hidden
    // until a request is ready.
    val underReview = r?.status == LimitsLimitRequestStatus.UnderReview || r?.status == LimitsLimitRequestStatus.Unknown
    // The footer's back-to-limits button is passed for every status. The top bar only appears for
    // requests still under review.
    LkPage(
        title = if (underReview) stringResource(R.string.limits_limits_request_status_title) else null,
        onBack = if (underReview) ({ onEvent(LimitsRequestStatusEvent.Back) }) else null,
        state = state, onRetry = { onEvent(LimitsRequestStatusEvent.Retry) }, onSignIn = { onEvent(LimitsRequestStatusEvent.SignIn) },
        footer = { _ -> LkPrimary(stringResource(R.string.limits_limits_kit_back_to_limits), { onEvent(LimitsRequestStatusEvent.BackToLimits) }) },
    ) { request ->
        when (request.status) {
            // An unknown status is shown as under review rather than left blank.
            LimitsLimitRequestStatus.UnderReview, LimitsLimitRequestStatus.Unknown -> {
                LkPill(stringResource(R.string.limits_limits_kit_status_review), LkTone.Warn)
                LkHeading(stringResource(R.string.limits_limits_request_status_review_title))
                LkCard {
                    // Steps are drawn in the order the server sends them. An empty list leaves the
                    // card empty.
                    request.steps.forEach { step ->
                        LkStep(
                            state = when (step.state) {
                                LimitsLimitRequestStepState.Done -> LkStepState.Done
                                LimitsLimitRequestStepState.Current -> LkStepState.Now
                                else -> LkStepState.Todo
                            },
                            title = stringResource(when (step.step) {
                                // Any step other than Sent or RiskReview gets the decision label.
                                LimitsLimitRequestStepStep.Sent -> R.string.limits_limits_kit_step_sent
                                LimitsLimitRequestStepStep.RiskReview -> R.string.limits_limits_kit_step_risk
                                else -> R.string.limits_limits_kit_step_decision
                            }),
                            sub = lkDateTime(step.at, language)?.let { time ->
                                if (step.step == LimitsLimitRequestStepStep.Sent) stringResource(R.string.limits_limits_request_status_sent_sub, time, askedForWord(request.limitType, formatMinor(request.requestedMinor)))
                                else time
                            } ?: if (step.state == LimitsLimitRequestStepState.Current) stringResource(R.string.limits_limits_request_status_in_progress) else null,
                        )
                    }
                }
            }
            LimitsLimitRequestStatus.Approved -> {
                // The hero subtitle needs approval details. Without them it is null and only the
                // title shows.
                LkHero(LkTone.Ok, IxnevelIcons.check, stringResource(R.string.limits_limits_request_status_active_title), request.approved?.let { stringResource(upTo(request.limitType), formatMinor(it.newLimitMinor).ltr()) })
                LkCard {
                    // If approval details are missing, the requested amount is shown as the new
                    // limit instead.
                    LkKv(stringResource(R.string.limits_limits_request_status_new_limit, request.limitType.limitTypeWord()), formatMinor(request.approved?.newLimitMinor ?: request.requestedMinor).ltr())
                    // The active-from row appears only when activeFrom exists and lkDay returns a
                    // non-null day.
                    request.approved?.activeFrom?.let { from -> from.lkDay(language)?.let { LkKv(stringResource(R.string.limits_limits_request_status_active_from), it) } }
                }
            }
            // This branch reads nothing here beyond the request and language it forwards.
            LimitsLimitRequestStatus.Declined -> LkDeclinedBoard(request, language)
        }
    }
}

/**
 * Picks the "up to" string for the limit type. A null or unrecognised type falls back to the
 * monthly wording, so PerPayment gets its own string and anything else reads as monthly.
 */
private fun upTo(type: LimitsLimitType?): Int = when (type) {
    LimitsLimitType.DailyTransactions -> R.string.limits_limits_request_status_up_to_daily
    LimitsLimitType.PerPayment -> R.string.limits_limits_request_status_up_to_per_payment
    else -> R.string.limits_limits_request_status_up_to_monthly
}
