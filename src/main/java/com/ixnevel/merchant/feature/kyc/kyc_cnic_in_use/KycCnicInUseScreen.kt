/*
 * Renders the CNIC-in-use screen from a CnicInUseUi and reports every tap as a CnicInUseEvent
 * through onEvent. It keeps no state of its own. The failure slot stacks the failure view, a
 * log-in button, and lost-credential options chosen by state.showLost. The body slot receives
 * the check result and builds a warning hero, an optional detail card and a report link. Each
 * callback is wrapped in remember keyed on onEvent, so the same lambda is reused across
 * recompositions until onEvent changes.
 */
package com.ixnevel.merchant.feature.kyc.kyc_cnic_in_use

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.RecoveryLostChannel
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Card
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Failure
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Kv
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Lead
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Screen
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.ek3Day
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseGhost
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseHero
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseLink
import com.ixnevel.merchant.feature.signup.mobile_invalid.CasePrimary
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseTone
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage

/**
 * KYC screen shown when the CNIC is already held by another account.
 *
 * Shows the other account's masked mobile and when it was verified, and offers logging in, recovery of a lost
 * SIM or e-mail, and reporting the case.
 */
@Composable
@Suppress("FunctionNaming")
fun KycCnicInUseScreen(state: CnicInUseUi, onEvent: (CnicInUseEvent) -> Unit) {
    // Read once at the top because it is a composable call; it is used later only to format the
    // verified date.
    val lang = appLanguage()
    Ek3Screen(
        title = "",
        onBack = remember(onEvent) { { onEvent(CnicInUseEvent.Back) } },
        loaded = state.loaded,
        onRetry = remember(onEvent) { { onEvent(CnicInUseEvent.Retry) } },
        onSignIn = remember(onEvent) { { onEvent(CnicInUseEvent.SignIn) } },
        footer = {
            Ek3Failure(
                failure = state.failure,
                onRetry = remember(onEvent) { { onEvent(CnicInUseEvent.Retry) } },
                onSignIn = remember(onEvent) { { onEvent(CnicInUseEvent.SignIn) } },
            )
            CasePrimary(
                label = stringResource(R.string.kyc_kyc_cnic_in_use_log_in),
                onClick = remember(onEvent) { { onEvent(CnicInUseEvent.LogIn) } },
            )
            // The choice of which credential was lost expands inline.
            if (state.showLost) {
                // Expanded state: a prompt, then one button per channel, each sending Lost with
                // its own RecoveryLostChannel.
                Ek3Lead(text = stringResource(R.string.kyc_kyc_cnic_in_use_which))
                CaseGhost(
                    label = stringResource(R.string.kyc_kyc_cnic_in_use_lost_sim),
                    onClick = remember(onEvent) { { onEvent(CnicInUseEvent.Lost(RecoveryLostChannel.Sim)) } },
                )
                CaseGhost(
                    label = stringResource(R.string.kyc_kyc_cnic_in_use_lost_email),
                    onClick = remember(onEvent) { { onEvent(CnicInUseEvent.Lost(RecoveryLostChannel.Email)) } },
                )
            } else {
                // Collapsed state: a single button sending LostSomething. This screen never
                // changes showLost itself; it only reads it from state.
                CaseGhost(
                    label = stringResource(R.string.kyc_kyc_cnic_in_use_lost),
                    onClick = remember(onEvent) { { onEvent(CnicInUseEvent.LostSomething) } },
                )
            }
        },
        body = { check ->
            val masked = check.otherAccountMobileMasked
            CaseHero(
                tone = CaseTone.Warn,
                icon = IxnevelIcons.shield,
                title = stringResource(R.string.kyc_kyc_cnic_in_use_title),
                body = if (masked != null) {
                    // The masked mobile is filled into the body text only when it is present.
                    stringResource(R.string.kyc_kyc_cnic_in_use_body, masked.ltr())
                } else {
                    // With no masked mobile, a separate plain string is used, so no placeholder is
                    // left unfilled.
                    stringResource(R.string.kyc_kyc_cnic_in_use_body_plain)
                },
            )
            if (masked != null || check.otherAccountVerifiedAt != null) {
                // The card is drawn only when at least one of its two rows has data, so an empty
                // card never appears.
                Ek3Card {
                    if (masked != null) {
                        Ek3Kv(stringResource(R.string.kyc_kyc_cnic_in_use_other), masked.ltr(), divider = false)
                    }
                    // The verified date is formatted with the language read at the top of the
                    // screen.
                    check.otherAccountVerifiedAt?.let {
                        // A divider is drawn only when the mobile row sits above this one. For
                        // example, if masked is null and the date is set, the single row has no
                        // divider.
                        Ek3Kv(
                            stringResource(R.string.kyc_kyc_cnic_in_use_verified),
                            ek3Day(it, lang).ltr(),
                            divider = masked != null,
                        )
                    }
                }
            }
            CaseLink(
                text = stringResource(R.string.kyc_kyc_cnic_in_use_report),
                onClick = remember(onEvent) { { onEvent(CnicInUseEvent.Report) } },
            )
        },
    )
}
