/*
 * Shows the CNIC renewal wizard by passing a title, load state and retry, back and sign-in
 * callbacks to the Ek3Screen shell. It fills the shell's actions and body slots from the view's
 * RenewStage: Intro, Captured, Checking, Done or Failed. Each stage picks its own buttons, plus
 * its title, lead text and three-step progress card. Taps become RenewEvent values sent to
 * onEvent, except the scan button, which calls onScan directly. Private helpers turn the renewal's
 * payout-resume value and fail reason into string resources and draw the step card and the front
 * and back capture slots.
 */
package com.ixnevel.merchant.feature.kyc.kyc_cnic_renew

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.KycCnicRenewal
import com.ixnevel.merchant.core.net.gen.KycCnicRenewalFailReason
import com.ixnevel.merchant.core.net.gen.KycCnicRenewalPayoutsResume
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Card
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Failure
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Lead
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Screen
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Step
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3StepState
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Title
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.ek3Date
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseGhost
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseNote
import com.ixnevel.merchant.feature.signup.mobile_invalid.CasePrimary
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseTone
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * KYC CNIC renewal screen. The shell is [Ek3Screen]; this composable owns
 * only the wizard's data + the scan control.
 */
@Composable
fun KycCnicRenewScreen(
    state: RenewUi,
    onEvent: (RenewEvent) -> Unit,
    onScan: () -> Unit,
) {
    // The language is read in composable scope here, and is used only to format the new expiry
    // date in the Done body.
    val lang = appLanguage()
    // Each callback is wrapped in remember(onEvent), so the same lambda instance is reused across
    // recompositions while onEvent stays the same.
    Ek3Screen(
        stringResource(R.string.kyc_kyc_cnic_renew_top),
        onBack = remember(onEvent) { { onEvent(RenewEvent.Back) } },
        loaded = state.content,
        onRetry = remember(onEvent) { { onEvent(RenewEvent.Retry) } },
        onSignIn = remember(onEvent) { { onEvent(RenewEvent.SignIn) } },
        footer = { view ->
            Ek3Failure(
                failure = state.failure,
                onRetry = remember(onEvent) { { onEvent(RenewEvent.Retry) } },
                onSignIn = remember(onEvent) { { onEvent(RenewEvent.SignIn) } },
            )
            when (view.stage) {
                RenewStage.Intro -> {
                    // Front side is scanned first, then the back side.
                    val next = stringResource(
                        if (state.frontFileId == null) {
                            R.string.kyc_kyc_cnic_renew_scan_front
                        } else {
                            R.string.kyc_kyc_cnic_renew_scan_back
                        },
                    )
                    // Scanning goes through onScan rather than a RenewEvent, and the button cannot
                    // be tapped while state.busy is true.
                    CasePrimary(next, onScan, enabled = !state.busy)
                }
                // Captured offers two actions: sending, which is disabled while busy, and
                // rescanning, which stays enabled.
                RenewStage.Captured -> {
                    CasePrimary(
                        stringResource(R.string.kyc_kyc_cnic_renew_send),
                        remember(onEvent) { { onEvent(RenewEvent.SendToNadra) } },
                        enabled = !state.busy,
                    )
                    CaseGhost(
                        stringResource(R.string.kyc_kyc_cnic_renew_scan_again),
                        remember(onEvent) { { onEvent(RenewEvent.ScanAgain) } },
                    )
                }
                // While checking, the button is disabled and its click handler is empty, so
                // nothing can be sent again until the stage changes.
                RenewStage.Checking -> CasePrimary(stringResource(R.string.kyc_kyc_cnic_renew_checking_btn), {}, enabled = false)
                RenewStage.Done -> CasePrimary(stringResource(R.string.kyc_kyc_cnic_renew_home), remember(onEvent) { { onEvent(RenewEvent.Home) } })
                // Failed offers a rescan and a help action, and neither depends on busy.
                RenewStage.Failed -> {
                    CasePrimary(stringResource(R.string.kyc_kyc_cnic_renew_scan_again), remember(onEvent) { { onEvent(RenewEvent.ScanAgain) } })
                    CaseGhost(stringResource(R.string.kyc_kyc_cnic_renew_help), remember(onEvent) { { onEvent(RenewEvent.Help) } })
                }
            }
        },
        body = { view ->
            when (view.stage) {
                RenewStage.Intro -> {
                    Ek3Title(stringResource(R.string.kyc_kyc_cnic_renew_intro_title))
                    Ek3Lead(stringResource(R.string.kyc_kyc_cnic_renew_intro_body))
                    // Step states are given by position: Intro marks the first step current,
                    // Captured marks it done, Checking moves to the second step, and Done marks
                    // all three done. Failed shows no step card.
                    Steps(Ek3StepState.Now, Ek3StepState.Todo, Ek3StepState.Todo)
                }
                RenewStage.Captured -> {
                    Ek3Title(stringResource(R.string.kyc_kyc_cnic_renew_captured_title))
                    Ek3Lead(stringResource(R.string.kyc_kyc_cnic_renew_captured_body))
                    // The two Side cards have equal weight, so they split the row width evenly
                    // with a 10dp gap between them.
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                        Side(stringResource(R.string.kyc_kyc_cnic_renew_front), modifier = Modifier.weight(1f))
                        Side(stringResource(R.string.kyc_kyc_cnic_renew_back), modifier = Modifier.weight(1f))
                    }
                    Steps(Ek3StepState.Done, Ek3StepState.Todo, Ek3StepState.Todo)
                }
                RenewStage.Checking -> {
                    Ek3Title(stringResource(R.string.kyc_kyc_cnic_renew_checking_title))
                    Ek3Lead(stringResource(R.string.kyc_kyc_cnic_renew_checking_body))
                    Steps(Ek3StepState.Done, Ek3StepState.Now, Ek3StepState.Todo)
                }
                RenewStage.Done -> {
                    Ek3Title(stringResource(R.string.kyc_kyc_cnic_renew_done_title))
                    // This test is true when renewal is null, when paymentsOn is null, or when
                    // paymentsOn is true. For example, a null renewal still shows the note, and
                    // only an explicit false hides it.
                    if (view.renewal?.paymentsOn != false) {
                        CaseNote(stringResource(R.string.kyc_kyc_cnic_renew_done_note), CaseTone.Ok)
                    }
                    // The expiry line appears only when newExpiresAt is present, with the date
                    // formatted by ek3Date in the app language.
                    view.renewal?.newExpiresAt?.let { Ek3Lead(stringResource(R.string.kyc_kyc_cnic_renew_done_body, ek3Date(it, lang))) }
                    view.renewal?.payoutsResume?.let { Ek3Lead(stringResource(resumeText(it))) }
                    Steps(Ek3StepState.Done, Ek3StepState.Done, Ek3StepState.Done)
                }
                RenewStage.Failed -> {
                    Ek3Title(stringResource(R.string.kyc_kyc_cnic_renew_failed_title))
                    // failText receives the renewal even when it is null, and then falls back to
                    // the generic failure note.
                    CaseNote(stringResource(failText(view.renewal)), CaseTone.Bad)
                    Ek3Lead(stringResource(R.string.kyc_kyc_cnic_renew_failed_body))
                }
            }
        },
    )
}

/**
 * Only Now maps to the resume-now text, and every other payout-resume value gets the next-cycle
 * text.
 */
private fun resumeText(r: KycCnicRenewalPayoutsResume): Int =
    when (r) {
        KycCnicRenewalPayoutsResume.Now ->
            R.string.kyc_kyc_cnic_renew_resume_now
        else -> R.string.kyc_kyc_cnic_renew_resume_next
    }

/**
 * Only an Unreadable fail reason gets its own message. A null renewal, a null reason or any other
 * reason all show the generic note.
 */
private fun failText(r: KycCnicRenewal?): Int =
    if (r?.failReason == KycCnicRenewalFailReason.Unreadable)
        R.string.kyc_kyc_cnic_renew_failed_unreadable
    else R.string.kyc_kyc_cnic_renew_failed_note

@Composable
private fun Steps(a: Ek3StepState, b: Ek3StepState, c: Ek3StepState) {
    Ek3Card {
        Ek3Step(a, stringResource(R.string.kyc_kyc_cnic_renew_step1_t), stringResource(R.string.kyc_kyc_cnic_renew_step1_s))
        Ek3Step(b, stringResource(R.string.kyc_kyc_cnic_renew_step2_t), stringResource(R.string.kyc_kyc_cnic_renew_step2_s))
        Ek3Step(c, stringResource(R.string.kyc_kyc_cnic_renew_step3_t), stringResource(R.string.kyc_kyc_cnic_renew_step3_s))
    }
}

/**
 * "Front"/"Back" capture slot: the side's label above a shield icon.
 */
@Composable
private fun Side(label: String, modifier: Modifier) {
    Ek3Card(modifier) {
        Text(label, style = MaterialTheme.typography.labelMedium, color = IxnevelTheme.colors.muted)
        // The icon has no content description, so the label text carries the meaning.
        // align(Alignment.CenterHorizontally) compiles only because Ek3Card's content lambda gives
        // this block a column scope.
        Icon(
            IxnevelIcons.shield,
            contentDescription = null,
            tint = IxnevelTheme.colors.accent.content,
            modifier = Modifier.size(40.dp).align(Alignment.CenterHorizontally),
        )
    }
}
