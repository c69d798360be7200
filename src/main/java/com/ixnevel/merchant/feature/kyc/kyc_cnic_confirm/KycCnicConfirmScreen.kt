/*
 * Renders the KYC step where the user confirms or rejects the details read from their CNIC.
 * Ek3Screen receives the loaded state and passes a check value to two lambdas, one for the action
 * buttons and one for the content. Every user action is sent out through onEvent as a
 * CnicConfirmEvent. The screen keeps no state of its own: it reads confirming and failure from
 * CnicConfirmUi. Both lambdas pick their branch in the same order: a known next destination first,
 * then the check status.
 */
package com.ixnevel.merchant.feature.kyc.kyc_cnic_confirm

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.KycCnicCheckStatus
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Card
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Failure
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Kv
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Lead
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Screen
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Title
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.ek3Date
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseBusy
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseGhost
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseHero
import com.ixnevel.merchant.feature.signup.mobile_invalid.CasePrimary
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseTone
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage

/**
 * KycCnicConfirmScreen — shows the data read from the CNIC and lets the user confirm it
 * (Correct) or reject it (Wrong); when a next screen is known, offers to go there instead.
 */
@Composable
fun KycCnicConfirmScreen(
    state: CnicConfirmUi,
    onEvent: (CnicConfirmEvent) -> Unit,
) {
    // Passed to ek3Date so the birth and expiry dates are formatted for the app's chosen language.
    val lang = appLanguage()
    Ek3Screen(
        title = stringResource(R.string.kyc_kyc_cnic_confirm_top),
        onBack = { onEvent(CnicConfirmEvent.Back) },
        loaded = state.loaded,
        onRetry = { onEvent(CnicConfirmEvent.Retry) },
        onSignIn = { onEvent(CnicConfirmEvent.SignIn) },
        footer = { check ->
            // Failure banner
            Ek3Failure(
                state.failure,
                onRetry = { onEvent(CnicConfirmEvent.Retry) },
                onSignIn = { onEvent(CnicConfirmEvent.SignIn) },
            )
            val next = check.next
            if (next != null) {
                // When next is set, only this button is shown, and it carries that destination in
                // the Go event; Correct and Wrong stay hidden even if the status is Read.
                CasePrimary(stringResource(R.string.kyc_kyc_cnic_confirm_go), { onEvent(CnicConfirmEvent.Go(next)) })
            } else if (check.check.status == KycCnicCheckStatus.Read) {
                // While confirming is true, the label switches to the saving text and the button
                // is disabled, so Correct cannot be sent again until confirming clears.
                CasePrimary(
                    stringResource(
                        if (state.confirming) R.string.kyc_kyc_cnic_confirm_saving
                        else R.string.kyc_kyc_cnic_confirm_correct
                    ),
                    { onEvent(CnicConfirmEvent.Correct) },
                    enabled = !state.confirming,
                )
                // Shown only for the Read status; for any other status with no next, the action
                // area holds only the failure banner.
                CaseGhost(stringResource(R.string.kyc_kyc_cnic_confirm_wrong), { onEvent(CnicConfirmEvent.Wrong) })
            }
        },
    ) { d ->
        val ex = d.check.extracted
        // Order matters here: next wins over the status, and Checking wins over extracted data, so
        // data already extracted is hidden while a check is running.
        when {
            d.next != null -> CaseHero(
                tone = CaseTone.Warn,
                icon = IxnevelIcons.alert,
                title = stringResource(R.string.kyc_kyc_cnic_confirm_next_t),
                body = stringResource(R.string.kyc_kyc_cnic_confirm_next_b),
            )
            d.check.status == KycCnicCheckStatus.Checking -> {
                Ek3Title(stringResource(R.string.kyc_kyc_cnic_confirm_checking_t))
                Ek3Lead(stringResource(R.string.kyc_kyc_cnic_confirm_checking_b))
                // The busy indicator reuses the checking title as its label.
                CaseBusy(stringResource(R.string.kyc_kyc_cnic_confirm_checking_t))
            }
            // The card shows whenever data is extracted and the status is not Checking, even if
            // the status is not Read; in that case no Correct or Wrong buttons appear.
            ex != null -> {
                Ek3Title(stringResource(R.string.kyc_kyc_cnic_confirm_title))
                Ek3Lead(stringResource(R.string.kyc_kyc_cnic_confirm_body))
                Ek3Card {
                    Ek3Kv(stringResource(R.string.kyc_kyc_cnic_confirm_name), ex.fullName, divider = false)
                    Ek3Kv(stringResource(R.string.kyc_kyc_cnic_confirm_father), ex.fatherName)
                    // Dates and the CNIC are shown left-to-right.
                    Ek3Kv(stringResource(R.string.kyc_kyc_cnic_confirm_dob), ltr(ek3Date(ex.dateOfBirth, lang)))
                    // The CNIC is shown exactly as given in cnicMasked, and this is the only row
                    // with mono set.
                    Ek3Kv(stringResource(R.string.kyc_kyc_cnic_confirm_cnic), ltr(ex.cnicMasked), mono = true)
                    Ek3Kv(stringResource(R.string.kyc_kyc_cnic_confirm_expires), ltr(ek3Date(ex.expiresAt, lang)))
                }
            }
            else -> CaseHero(
                tone = CaseTone.Info,
                icon = IxnevelIcons.info,
                title = stringResource(R.string.kyc_kyc_cnic_confirm_none_t),
                body = stringResource(R.string.kyc_kyc_cnic_confirm_none_b),
            )
        }
    }
}
