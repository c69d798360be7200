/*
 * Renders the KycNadraDown screen by filling the shared Ek3Screen frame with fields from
 * NadraDownUi and mapping every user action to a NadraDownEvent. It holds no state of its own, so
 * the view model alone decides what is shown. The body, nadraDownContent, places a warning hero
 * with a clock icon above a card of key-value rows, reusing the card and row composables from the
 * kyc_pep_yes package and the hero from signup.
 */
package com.ixnevel.merchant.feature.kyc.kyc_nadra_down

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.KycCnicCheck
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Card
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Kv
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.ek3Clock
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseHero
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseTone
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Failure
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Screen
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseGhost
import com.ixnevel.merchant.feature.signup.mobile_invalid.CasePrimary

// Screen body: warning hero plus a card that shows the next retry time when one is known.
internal val nadraDownContent: @Composable ColumnScope.(KycCnicCheck) -> Unit
    get() = { check ->
        CaseHero(
            CaseTone.Warn,
            IxnevelIcons.clock,
            stringResource(R.string.kyc_kyc_nadra_down_title),
            stringResource(R.string.kyc_kyc_nadra_down_body),
        )
        Ek3Card {
            // The photos row is always shown and passes last = false, while the optional retry row
            // below leaves last unset.
            Ek3Kv(
                stringResource(R.string.kyc_kyc_nadra_down_photos),
                stringResource(R.string.kyc_kyc_nadra_down_saved),
                divider = false,
            )
            // When nextRetryAt is null, the card holds only the photos row. Otherwise ek3Clock
            // formats the time, ltr wraps it, and the result fills the placeholder of the at
            // string.
            check.nextRetryAt?.let { nextRetry ->
                Ek3Kv(
                    stringResource(R.string.kyc_kyc_nadra_down_next),
                    stringResource(R.string.kyc_kyc_nadra_down_at, ltr(ek3Clock(nextRetry))),
                )
            }
        }
    }

@Composable
fun KycNadraDownScreen(
    state: NadraDownUi,
    onEvent: (NadraDownEvent) -> Unit,
) {
    Ek3Screen(
        title = "",
        onBack = { onEvent(NadraDownEvent.Back) },
        loaded = state.loaded,
        onRetry = { onEvent(NadraDownEvent.Retry) },
        onSignIn = { onEvent(NadraDownEvent.SignIn) },
        {
            // Retry and SignIn come from both the frame and Ek3Failure, and either source sends
            // the same event.
            Ek3Failure(
                failure = state.failure,
                onRetry = { onEvent(NadraDownEvent.Retry) },
                onSignIn = { onEvent(NadraDownEvent.SignIn) },
            )
            CasePrimary(stringResource(R.string.kyc_kyc_nadra_down_docs), { onEvent(NadraDownEvent.KeepGoing) })
            // The label shows the trying text while state.retrying is true, and a click still
            // sends TryNow.
            CaseGhost(
                stringResource(if (state.retrying) R.string.kyc_kyc_nadra_down_trying else R.string.kyc_kyc_nadra_down_try),
            ) { onEvent(NadraDownEvent.TryNow) }
        },
        nadraDownContent,
    )
}
