/*
 * Renders the locked-liveness screen from a LivenessLockedUi state and sends every user action
 * back as a LivenessLockedEvent through onEvent. Ek3Screen receives the loaded state and two slot
 * lambdas. The footer draws a no-slots lead plus the book and home buttons. The body draws a
 * warning hero, an optional low-light note and a card of key-value rows. Both slots read the same
 * data object that Ek3Screen passes to them.
 */
package com.ixnevel.merchant.feature.kyc.kyc_liveness_locked

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Card
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Kv
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Lead
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Screen
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.ek3Instant
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseGhost
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseHero
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseNote
import com.ixnevel.merchant.feature.signup.mobile_invalid.CasePrimary
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseTone
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage

/**
 * KYC / Locked — Liveness attempts locked. The offer is a video-call slot:
 * CASE_PRIMARY books one, CASE_GHOST returns home.
 */
@Composable
fun KycLivenessLockedScreen(
    state: LivenessLockedUi,
    onEvent: (LivenessLockedEvent) -> Unit,
) {
    // The language is read once here so that the retry instant in the card is formatted for the
    // current app language.
    val lang = appLanguage()
    val loaded = state.loaded
    // The back, retry and sign-in lambdas are remembered against onEvent, so a new lambda is built
    // only when onEvent itself changes.
    Ek3Screen(
        title = "",
        onBack = remember(onEvent) { { onEvent(LivenessLockedEvent.Back) } },
        loaded = loaded,
        onRetry = remember(onEvent) { { onEvent(LivenessLockedEvent.Retry) } },
        onSignIn = remember(onEvent) { { onEvent(LivenessLockedEvent.SignIn) } },
        footer = { data ->
            if (!data.slotsAvailable) {
                // This lead is only a warning. The book button below is still shown and clickable
                // when slotsAvailable is false.
                Ek3Lead(stringResource(R.string.kyc_kyc_liveness_locked_no_slots))
            }
            CasePrimary(
                label = stringResource(R.string.kyc_kyc_liveness_locked_book),
                onClick = remember(onEvent) { { onEvent(LivenessLockedEvent.BookCall) } },
            )
            CaseGhost(
                label = stringResource(R.string.kyc_kyc_liveness_locked_home),
                onClick = remember(onEvent) { { onEvent(LivenessLockedEvent.Home) } },
            )
        },
    ) { data ->
        CaseHero(
            tone = CaseTone.Warn,
            icon = IxnevelIcons.alert,
            title = stringResource(R.string.kyc_kyc_liveness_locked_title),
            body = stringResource(R.string.kyc_kyc_liveness_locked_body),
        )
        // lowLight is true when the saved liveness result reported either a low light level or a
        // low-light reason.
        if (data.lowLight) {
            CaseNote(stringResource(R.string.kyc_kyc_liveness_locked_light), CaseTone.Warn)
        }
        Ek3Card {
            // The retry time row appears only when retry_from is known.
            data.retryFrom?.let {
                // This row never draws a hairline, since whenever it is present it is the first
                // row in the card.
                Ek3Kv(stringResource(R.string.kyc_kyc_liveness_locked_again),
                    ek3Instant(it, lang).ltr(),
                    divider = false)
            }
            // The saved-progress row is always shown. It gets a hairline only when the retry row
            // sits above it, so retryFrom = null gives hairline = false and a lone row has no
            // divider.
            Ek3Kv(stringResource(R.string.kyc_kyc_liveness_locked_progress),
                stringResource(R.string.kyc_kyc_liveness_locked_saved),
                divider = data.retryFrom != null)
        }
    }
}
