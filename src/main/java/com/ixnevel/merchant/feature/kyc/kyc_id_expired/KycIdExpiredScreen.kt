/*
 * Renders the KYC screen shown when an ID has expired, driven entirely by a KycIdExpiredUi state
 * and reporting every user action back through onEvent as a KycIdExpiredEvent. The screen has
 * three cases. If a next option exists, it shows an info hero with a single see-result button. If
 * the check has loaded and no next option exists, it shows a red expiry hero with the date details,
 * a note for owners renewing their CNIC and two buttons. Otherwise LoadableContent shows the
 * loading or error state and the footer stays empty.
 */
package com.ixnevel.merchant.feature.kyc.kyc_id_expired

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycButton
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycButtonStyle
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycCard
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycFact
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycHero
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycIcons
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycPage
import com.ixnevel.merchant.feature.kyc.kyc_intro.kycDate
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** KYC screen for an expired ID: a hero explaining the expiry plus the follow-up actions. */
@Composable
fun KycIdExpiredScreen(
    state: KycIdExpiredUi,
    onEvent: (KycIdExpiredEvent) -> Unit,
) {
    // the check has loaded and there is no next option to offer
    val trueExpiry = state.check is Loadable.Ready && state.next == null

    // Back and save-and-exit are always forwarded to the caller, whichever case is shown.
    KycPage(
        step = 0,
        title = "",
        onBack = { onEvent(KycIdExpiredEvent.Back) },
        onSaveExit = { onEvent(KycIdExpiredEvent.SaveExit) },
        footer = {
            when {
                // This branch is tested first. While the check is still loading and next is null,
                // neither branch matches, so the footer shows no buttons.
                trueExpiry -> {
                    KycButton(
                        text = stringResource(R.string.kyc_kyc_id_expired_scan),
                        onClick = { onEvent(KycIdExpiredEvent.ScanAnother) },
                    )
                    KycButton(
                        text = stringResource(R.string.kyc_kyc_id_expired_later),
                        style = KycButtonStyle.Ghost,
                        onClick = { onEvent(KycIdExpiredEvent.KeepGoing) },
                    )
                }
                // This branch does not look at the check's load state, so the see-result button
                // appears even before the content below it is ready.
                state.next != null -> KycButton(
                    text = stringResource(R.string.kyc_kyc_id_expired_see),
                    onClick = { onEvent(KycIdExpiredEvent.SeeResult) },
                )
                else -> Unit
            }
        },
    ) {
        // The content lambda runs only once the check is ready. Retry and account change are
        // routed to the Retry and SignIn events.
        LoadableContent(
            state = state.check,
            onRetry = { onEvent(KycIdExpiredEvent.Retry) },
            onSignIn = { onEvent(KycIdExpiredEvent.SignIn) },
        ) { check ->
            if (state.next != null) {
                KycHero(
                    color = IxnevelTheme.colors.info,
                    icon = KycIcons.idCard,
                    title = stringResource(R.string.kyc_kyc_id_expired_other_title),
                    body = stringResource(R.string.kyc_kyc_id_expired_other_body),
                )
            } else {
                // A check with no extracted data gives a null expiresAt here, which selects the
                // generic body.
                val expiresAt = check.extracted?.expiresAt
                val min = state.minValidityDays
                // For example, an expiresAt with min = 30 picks the days text, with the formatted
                // date and "30" kept left-to-right. An expiresAt with a null min picks the dated
                // text. A null expiresAt gives the plain text whatever min is.
                val body = when {
                    expiresAt != null && min != null -> stringResource(
                        R.string.kyc_kyc_id_expired_body_days, kycDate(expiresAt), ltr(min.toString()),
                    )
                    expiresAt != null -> stringResource(R.string.kyc_kyc_id_expired_body_on, kycDate(expiresAt))
                    else -> stringResource(R.string.kyc_kyc_id_expired_body)
                }
                KycHero(
                    color = IxnevelTheme.colors.bad,
                    icon = KycIcons.idCard,
                    title = stringResource(R.string.kyc_kyc_id_expired_title),
                    body = body,
                )
                // The sample chip needs both the sample flag and a known minimum validity.
                if (state.sample && min != null) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        SampleChip()
                    }
                }
                // This card always shows the same fixed ID fact, independent of the check data.
                KycCard { KycFact(label = stringResource(R.string.kyc_req_id), value = stringResource(R.string.kyc_kyc_id_expired_id_ok)) }
                KycIdExpiredRenewingText()
            }
        }
    }
}
