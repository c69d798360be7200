/*
 * Renders the KYC submitted screen from a Loadable state and sends every user action to onEvent as
 * a KycStSubmittedEvent. Footer buttons exist only once the state is Ready. The body goes through
 * LoadableContent, which turns non-ready states into Retry and SignIn events. A ready
 * KycStSubmittedUi fills a hero message, an optional missing-uploads warning and an optional
 * resume-failure view.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_submitted

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_review.KycBanner
import com.ixnevel.merchant.feature.kyc.kyc_review.KycGhostButton
import com.ixnevel.merchant.feature.kyc.kyc_review.KycHero
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPage
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPrimary
import com.ixnevel.merchant.feature.kyc.kyc_review.kycDay
import com.ixnevel.merchant.feature.kyc.kyc_review.kycDocLabel
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
fun KycStSubmittedScreen(
    state: Loadable<KycStSubmittedUi>,
    onEvent: (KycStSubmittedEvent) -> Unit,
) {
    // Null unless the state is Ready, so actions is null and no footer buttons show while loading
    // or failed.
    val ready = (state as? Loadable.Ready)?.value
    KycPage(
        title = "",
        null,
        footer = ready?.let { ui ->
            {
                // Missing uploads win: Resume replaces Add payout even when canPayout is true.
                if (ui.missingUploads.isNotEmpty()) {
                    KycPrimary(
                        text = stringResource(R.string.kyc_kyc_st_submitted_resume),
                        onClick = remember(onEvent) { { onEvent(KycStSubmittedEvent.Resume) } },
                        busy = ui.resuming,
                    )
                } else if (ui.canPayout) {
                    KycPrimary(
                        text = stringResource(R.string.kyc_kyc_st_submitted_add_payout),
                        onClick = remember(onEvent) { { onEvent(KycStSubmittedEvent.AddPayout) } },
                    )
                }
                // Shown whenever the state is Ready, with or without a primary button.
                KycGhostButton(
                    label = stringResource(R.string.kyc_kyc_st_submitted_see_status),
                    onClick = remember(onEvent) { { onEvent(KycStSubmittedEvent.SeeStatus) } },
                )
            }
        },
    ) {
        // Every callback is wrapped in remember keyed on onEvent, so it keeps the same lambda
        // across recompositions until onEvent changes.
        LoadableContent(
            state = state,
            onRetry = remember(onEvent) { { onEvent(KycStSubmittedEvent.Retry) } },
            onSignIn = remember(onEvent) { { onEvent(KycStSubmittedEvent.SignIn) } },
        ) { ui ->
            val day = kycDay(ui.expectedBy)
            val name = ui.firstName
            // Picks one of four texts. For example, a first name with a null day uses the named
            // variant without a date.
            val body = when {
                name != null && day != null -> stringResource(R.string.kyc_kyc_st_submitted_body_named_date, name, day)
                name != null -> stringResource(R.string.kyc_kyc_st_submitted_body_named, name)
                day != null -> stringResource(R.string.kyc_kyc_st_submitted_body_date, day)
                else -> stringResource(R.string.kyc_kyc_st_submitted_body)
            }
            KycHero(
                tone = IxnevelTheme.colors.ok, icon = IxnevelIcons.check,
                title = stringResource(R.string.kyc_kyc_st_submitted_heading), body = body,
            )
            // Document labels are joined with joinToString's default ", " separator.
            if (ui.missingUploads.isNotEmpty()) {
                KycBanner(
                    tone = IxnevelTheme.colors.warn,
                    title = stringResource(R.string.kyc_kyc_st_submitted_missing_title),
                    body = stringResource(
                        R.string.kyc_kyc_st_submitted_missing_body,
                        ui.missingUploads.map { kycDocLabel(it) }.joinToString(),
                    ),
                    icon = IxnevelIcons.alert,
                )
            }
            // Retrying from this view sends Resume rather than Retry, and the sign-in lambda
            // ignores its argument.
            ui.resumeFailure?.let {
                ScreenStateView(
                    state = it,
                    onRetry = remember(onEvent) { { onEvent(KycStSubmittedEvent.Resume) } },
                    onSignIn = remember(onEvent) { { _ -> onEvent(KycStSubmittedEvent.SignIn) } },
                )
            }
        }
    }
}
