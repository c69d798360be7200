/*
 * Draws the approved KYC page from a Loadable state. The header buttons are built only when the
 * state is Ready. The page body hands the state to LoadableContent, together with callbacks that
 * send Retry and SignIn events.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_approved

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_review.KycGhostButton
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPage
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPrimary
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent

@Composable
fun KycStApprovedScreen(state: Loadable<KycStApprovedUi>, onEvent: (KycStApprovedEvent) -> Unit) {
    KycPage(
        title = "",
        null,
        footer = when (state) {
            is Loadable.Ready -> ({
                // In any state other than Ready the header is null, so the accept and home buttons
                // cannot be pressed before the data has loaded.
                KycPrimary(stringResource(R.string.kyc_kyc_st_approved_accept), {
                    onEvent(
                        KycStApprovedEvent.AcceptPayment
                    )
                })
                KycGhostButton(stringResource(R.string.kyc_kyc_st_approved_home)) {
                    onEvent(
                        KycStApprovedEvent.Home
                    )
                }
            })

            else -> null
        },
    ) {
        // The approved hero, limits and payout rows are the shared content lambda.
        LoadableContent(state, onRetry = { onEvent(KycStApprovedEvent.Retry) }, onSignIn = { onEvent(KycStApprovedEvent.SignIn) }) {
            ComposableSingletonsKycStApprovedScreenKt.approvedContent(it)
        }
    }
}
