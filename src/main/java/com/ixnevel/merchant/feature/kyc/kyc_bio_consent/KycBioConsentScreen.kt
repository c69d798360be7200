/*
 * Draws a consent step entirely from an immutable BioConsentUi and reports every user action as a
 * BioConsentEvent through onEvent, keeping no state of its own. Ek3Screen supplies the top bar,
 * back handling and the loading, retry and sign-in hooks. The footer stacks any failure, the agree
 * button and the decline button. The body holds the title, lead text, a card, the tick box and
 * banners that depend on state. Taps only emit events, so whatever updates submitting, agree,
 * declined, needsTick and slotsAvailable decides what is shown next.
 */
package com.ixnevel.merchant.feature.kyc.kyc_bio_consent

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Card
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Check
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Failure
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Lead
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Screen
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Title
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseBanner
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseGhost
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseLink
import com.ixnevel.merchant.feature.signup.mobile_invalid.CasePrimary
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseTone

@Composable
fun KycBioConsentScreen(
    state: BioConsentUi,
    onEvent: (BioConsentEvent) -> Unit,
) {
    // Retry and SignIn are wired here and again to Ek3Failure in the footer, so both paths send
    // the same events.
    Ek3Screen(
        title = stringResource(R.string.kyc_kyc_bio_consent_top),
        onBack = { onEvent(BioConsentEvent.Back) },
        loaded = state.loaded,
        onRetry = { onEvent(BioConsentEvent.Retry) },
        onSignIn = { onEvent(BioConsentEvent.SignIn) },
        footer = {
            Ek3Failure(state.failure, { onEvent(BioConsentEvent.Retry) }, { onEvent(BioConsentEvent.SignIn) })
            CasePrimary(
                label = stringResource(
                    if (state.submitting) {
                        // While submitting is true the label switches to the saving text and the
                        // button is disabled, so repeated taps cannot send a second Agree.
                        R.string.kyc_kyc_bio_consent_saving
                    } else {
                        R.string.kyc_kyc_bio_consent_agree
                    },
                ),
                onClick = { onEvent(BioConsentEvent.Agree) },
                enabled = !state.submitting,
            )
            CaseGhost(
                label = stringResource(R.string.kyc_kyc_bio_consent_decline),
                onClick = { onEvent(BioConsentEvent.Decline) },
            )
        },
    ) {
        Ek3Title(stringResource(R.string.kyc_kyc_bio_consent_title))
        Ek3Lead(stringResource(R.string.kyc_kyc_bio_consent_body), false)
        Ek3Card(content = ComposableSingletonsKycBioConsentScreenKt.keptDataRows)
        // The box only shows state.agree and sends Tick with the new value; it stays unchanged
        // until the state holder applies that event.
        Ek3Check(
            checked = state.agree,
            onCheckedChange = { onEvent(BioConsentEvent.Tick(it)) },
            label = stringResource(R.string.kyc_kyc_bio_consent_agree_label),
            showErr = state.needsTick,
        )
        // After a decline, the alternatives appear under the main content, and the agree button
        // stays available, so the user can still change their mind.
        if (state.declined) {
            Column(modifier = Modifier.fillMaxWidth()) {
                CaseBanner(
                    tone = CaseTone.Info,
                    title = stringResource(R.string.kyc_kyc_bio_consent_alt_t),
                    body = stringResource(R.string.kyc_kyc_bio_consent_alt_b),
                )
                CaseLink(
                    text = stringResource(R.string.kyc_kyc_bio_consent_alt_continue),
                    onClick = { onEvent(BioConsentEvent.ContinueWithout) },
                )
                // Only an explicit "no slots" hides the booking link; unknown availability still offers it.
                if (state.slotsAvailable == false) {
                    Ek3Lead(stringResource(R.string.kyc_kyc_bio_consent_alt_no_slots))
                } else {
                    CaseLink(
                        text = stringResource(R.string.kyc_kyc_bio_consent_alt_book),
                        onClick = { onEvent(BioConsentEvent.BookCall) },
                    )
                }
            }
        }
        // The same needsTick flag also marks the tick box in error, so the box and this banner
        // always appear or clear together.
        if (state.needsTick) {
            CaseBanner(
                tone = CaseTone.Bad,
                title = stringResource(R.string.kyc_kyc_bio_consent_err_t),
                body = stringResource(R.string.kyc_kyc_bio_consent_err_b),
            )
        }
    }
}
