/*
 * Renders the denied state of a KYC application from a Loadable UI model. Every user choice goes
 * upward as a KycStRejectedEvent through onEvent, and nothing is acted on here. The page frame
 * always shows the title. The banner actions and the body appear only once the state is Ready,
 * while LoadableContent draws the other states and offers retry and sign-in events. Inside the
 * body, the rejection record decides whether a reason and an options card appear at all, and a
 * separate failure field adds an error view beneath them.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_rejected

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.KycApplicationRejectionOptionsItem
import com.ixnevel.merchant.feature.kyc.kyc_review.KycCard
import com.ixnevel.merchant.feature.kyc.kyc_review.KycGhostButton
import com.ixnevel.merchant.feature.kyc.kyc_review.KycHeading
import com.ixnevel.merchant.feature.kyc.kyc_review.KycListRow
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPage
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPara
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPill
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPrimary
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * KYC-ST-REJECTED — rendered when the application was denied.
 *
 * Shows a severity pill and the reviewer's reason, then only the options this
 * rejection offers; reapplying additionally requires that reapplication is allowed.
 */
@Composable
fun KycStRejectedScreen(
    state: Loadable<KycStRejectedUi>,
    onEvent: (KycStRejectedEvent) -> Unit,
) {
    // The banner block is built only for Loadable.Ready and any other state passes null, so Home
    // and Support stay hidden while loading or after a load error.
    KycPage(
        title = stringResource(R.string.kyc_kyc_st_rejected_title),
        footer = if (state is Loadable.Ready) {
            {
                // Each click lambda is wrapped in remember keyed on onEvent, so the same instance
                // survives recomposition until the handler itself changes.
                KycPrimary(
                    text = stringResource(R.string.kyc_kyc_st_rejected_home),
                    onClick = remember(onEvent) { { onEvent(KycStRejectedEvent.Home) } },
                )
                KycGhostButton(
                    label = stringResource(R.string.kyc_kyc_st_rejected_support),
                    onClick = remember(onEvent) { { onEvent(KycStRejectedEvent.Support) } },
                )
            }
        } else {
            null
        },
    ) {
        // LoadableContent calls the trailing block with the ready ui value. Other states are drawn
        // by it, with Retry and SignIn as their recovery events.
        LoadableContent(
            state = state,
            onRetry = remember(onEvent) { { onEvent(KycStRejectedEvent.Retry) } },
            onSignIn = remember(onEvent) { { onEvent(KycStRejectedEvent.SignIn) } },
        ) { ui ->
            KycPill(
                text = stringResource(R.string.kyc_kyc_st_rejected_pill),
                tone = IxnevelTheme.colors.bad,
            )
            KycHeading(text = stringResource(R.string.kyc_kyc_st_rejected_heading))
            // When rejection is null there is no reason paragraph and no options card below, which
            // leaves only the pill and the heading.
            ui.rejection?.let { KycPara(text = it.reasonText) }

            if (ui.rejection != null) {
                KycCard {
                    Text(
                        text = stringResource(R.string.kyc_kyc_st_rejected_options),
                        color = IxnevelTheme.colors.muted,
                        style = MaterialTheme.typography.labelLarge,
                    )
                    // Both conditions must hold. For example, a rejection that offers Reapply
                    // while canReapply is false shows no reapply row at all.
                    if (ui.offers(KycApplicationRejectionOptionsItem.Reapply) && ui.canReapply) {
                        KycListRow(
                            icon = IxnevelIcons.undo,
                            title = stringResource(R.string.kyc_kyc_st_rejected_reapply),
                            subtitle = stringResource(R.string.kyc_kyc_st_rejected_reapply_sub),
                            onClick = if (ui.reapplying) {
                                // While reapplying is true the row still shows but gets no click
                                // handler, so no further Reapply events are sent during that
                                // attempt.
                                null
                            } else {
                                remember(onEvent) { { onEvent(KycStRejectedEvent.Reapply) } }
                            },
                        )
                    }
                    // The AskDetail and CloseAccount rows depend only on ui.offers, so a rejection
                    // listing none of the three options shows just the label inside the card.
                    if (ui.offers(KycApplicationRejectionOptionsItem.AskDetail)) {
                        KycListRow(
                            icon = IxnevelIcons.info,
                            title = stringResource(R.string.kyc_kyc_st_rejected_detail),
                            subtitle = stringResource(R.string.kyc_kyc_st_rejected_detail_sub),
                            onClick = remember(onEvent) { { onEvent(KycStRejectedEvent.AskDetail) } },
                        )
                    }
                    if (ui.offers(KycApplicationRejectionOptionsItem.CloseAccount)) {
                        KycListRow(
                            icon = IxnevelIcons.user,
                            title = stringResource(R.string.kyc_kyc_st_rejected_close),
                            subtitle = stringResource(R.string.kyc_kyc_st_rejected_close_sub),
                            onClick = remember(onEvent) { { onEvent(KycStRejectedEvent.CloseAccount) } },
                        )
                    }
                }
            }
            // failure is read from the ready model, so its error view is drawn below the options
            // while they stay on screen, and it carries its own retry and sign-in handlers.
            ui.failure?.let { failure ->
                ScreenStateView(
                    state = failure,
                    onRetry = remember(onEvent) { { onEvent(KycStRejectedEvent.Reapply) } },
                    onSignIn = remember(onEvent) { { _ -> onEvent(KycStRejectedEvent.SignIn) } },
                )
            }
        }
    }
}
