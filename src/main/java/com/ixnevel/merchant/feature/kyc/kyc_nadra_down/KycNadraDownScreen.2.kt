/*
 * Renders the KycNadraDown screen by filling the shared Ek3Screen frame with fields from
 * NadraDownUi and mapping every user action to a NadraDownEvent. It holds no state of its own, so
 * the view model alone decides what is shown.
 */
package com.ixnevel.merchant.feature.kyc.kyc_nadra_down

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Failure
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Screen
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseGhost
import com.ixnevel.merchant.feature.signup.mobile_invalid.CasePrimary

@Composable
fun KycNadraDownScreen(
    state: NadraDownUi,
    onEvent: (NadraDownEvent) -> Unit,
) {
    Ek3Screen(
        stepNo = "",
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
            CasePrimary(stringResource(R.string.kyc_kyc_nadra_down_docs)) { onEvent(NadraDownEvent.KeepGoing) }
            // The label shows the trying text while state.retrying is true, and a click still
            // sends TryNow.
            CaseGhost(
                stringResource(if (state.retrying) R.string.kyc_kyc_nadra_down_trying else R.string.kyc_kyc_nadra_down_try),
            ) { onEvent(NadraDownEvent.TryNow) }
        },
        { NadraDownBody() },
    )
}
