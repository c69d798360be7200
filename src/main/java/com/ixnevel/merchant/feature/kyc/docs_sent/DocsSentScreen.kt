/*
 * Shows the confirmation after KYC documents are sent. Loading, retry, sign-in and home handling
 * are left to SuccessPage, and this file supplies only the action buttons for the loaded hold.
 * Every button reports a DocsSentEvent through onEvent instead of navigating itself, so
 * DocsSentViewModel decides where each one leads.
 */
package com.ixnevel.merchant.feature.kyc.docs_sent

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.HoldsDetail
import com.ixnevel.merchant.core.net.gen.HoldsOutcome
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Ghost
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Primary
import com.ixnevel.merchant.feature.team.successkit.SuccessPage
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * Docs sent screen. Builds on the shared [SuccessPage].
 *
 * The primary action leads back to settlements. The decision action is
 * only rendered once the hold is no longer [HoldsOutcome.Pending], and
 * opens the hold outcome.
 */
@Composable
fun DocsSentScreen(
    state: Loadable<HoldsDetail>,
    onEvent: (DocsSentEvent) -> Unit,
) = SuccessPage(
    state = state,
    onRetry = { onEvent(DocsSentEvent.Retry) },
    onSignIn = { onEvent(DocsSentEvent.SignIn) },
    onHome = { onEvent(DocsSentEvent.Home) },
    { hold ->
        Rv1Primary(stringResource(R.string.kyc_docs_sent_back), {
            onEvent(DocsSentEvent.Settlements)
        })
        // The check reads the hold handed to the actions lambda, so any outcome other than Pending
        // shows both buttons.
        if (hold.outcome != HoldsOutcome.Pending) {
            Rv1Ghost(stringResource(R.string.kyc_docs_sent_decision), {
                onEvent(DocsSentEvent.Decision)
            })
        }
    },
    ComposableSingletonsDocsSentScreen.docsSentContent,
)
