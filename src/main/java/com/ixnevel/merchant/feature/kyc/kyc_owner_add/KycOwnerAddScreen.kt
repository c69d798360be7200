/*
 * Draws the owner step of KYC as a stateless Compose screen. Field values, missing-field markers,
 * the saving flag and any failure come from KycOwnerAddUi, and every edit or button press goes
 * back out as a KycOwnerAddEvent through onEvent. The step label and primary button wait until
 * state.threshold is Ready, and LoadableContent handles loading, retry and sign-in for that same
 * value. When state.rejected is set, both the button and the body switch to the fix-errors flow
 * instead of the form.
 */
package com.ixnevel.merchant.feature.kyc.kyc_owner_add

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_review.KycBanner
import com.ixnevel.merchant.feature.kyc.kyc_review.KycField
import com.ixnevel.merchant.feature.kyc.kyc_review.KycHeading
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPage
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPara
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPrimary
import com.ixnevel.merchant.feature.kyc.kyc_review.KycSelect
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedState
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Form for adding or editing a beneficial owner during KYC. When the submission was rejected,
 * the owner-errors screen is hosted in place of the form.
 */
private const val STEP = 8
/**
 * Result value that the hosted owner-errors screen passes to its callback; only this exact value
 * sends FixErrors, and any other value is ignored.
 */
private const val FIX = "fix"

@Composable
fun KycOwnerAddScreen(state: KycOwnerAddUi, onEvent: (KycOwnerAddEvent) -> Unit) {
    // Null while the threshold is not Ready, so the step label and primary button are left out;
    // its value is only used as a gate here.
    val ready = state.threshold as? Loadable.Ready<Int>

    KycPage(
        title = stringResource(R.string.kyc_kyc_owner_add_title),
        onBack = { onEvent(KycOwnerAddEvent.Back) },
        // Step label and primary action only appear once the threshold has loaded.
        stepLabel = ready?.let { stringResource(R.string.kyc_kyc_owner_add_step, ltr(STEP.toString())) },
        footer = ready?.let {
            {
                // A rejection takes priority over add and edit, so the button can only send
                // FixErrors, matching the hosted errors screen in the body.
                if (state.rejected != null) {
                    KycPrimary(stringResource(R.string.kyc_kyc_owner_add_fix), { onEvent(KycOwnerAddEvent.FixErrors) })
                } else {
                    // The label is Save when an owner is being edited and Add otherwise; busy
                    // reflects state.saving while the save runs.
                    KycPrimary(
                        text = stringResource(if (state.editing != null) R.string.kyc_kyc_owner_add_save else R.string.kyc_kyc_owner_add_add),
                        onClick = { onEvent(KycOwnerAddEvent.Save) },
                        busy = state.saving,
                        busyLabel = stringResource(R.string.kyc_kyc_owner_add_saving),
                    )
                }
            }
        },
    ) {
        // min is the loaded threshold value, shown in the intro paragraph.
        LoadableContent(state.threshold, { onEvent(KycOwnerAddEvent.Retry) }, { onEvent(KycOwnerAddEvent.SignIn) }) { min ->
            val rejected = state.rejected
            if (rejected != null) {
                HostedState(
                    ScreenId.KYC_OWNER_ERRORS,
                    HostedArgs(problem = rejected) { if (it == FIX) onEvent(KycOwnerAddEvent.FixErrors) },
                )
                // Returning here skips the whole form, so no field events can be sent while the
                // submission stands rejected.
                return@LoadableContent
            }

            // One shared message is used for every missing field except mobile, which shows its
            // own invalid-number text instead.
            val missing = stringResource(R.string.kyc_kyc_owner_add_needed)
            KycHeading(stringResource(if (state.editing != null) R.string.kyc_kyc_owner_add_heading_edit else R.string.kyc_kyc_owner_add_heading))
            KycPara(stringResource(R.string.kyc_kyc_owner_add_intro, ltr(min.toString())))
            SampleChip()

            KycField(
                label = stringResource(R.string.kyc_kyc_owner_add_name),
                value = state.form.name,
                onValueChange = { onEvent(KycOwnerAddEvent.Name(it)) },
                error = if (OwnerField.Name in state.missing) missing else null,
            )
            KycField(
                label = stringResource(R.string.kyc_kyc_owner_add_cnic),
                value = state.form.cnic,
                onValueChange = { onEvent(KycOwnerAddEvent.Cnic(it)) },
                error = if (OwnerField.Cnic in state.missing) missing else null,
                keyboardType = KeyboardType.Number,
            )
            // Resolved once and passed as the field prefix beside the typed mobile number.
            val mobilePrefix = ltr(stringResource(R.string.kyc_kyc_owner_add_mobile_prefix))
            KycField(
                label = stringResource(R.string.kyc_kyc_owner_add_mobile),
                value = state.form.mobile,
                onValueChange = { onEvent(KycOwnerAddEvent.Mobile(it)) },
                error = if (OwnerField.Mobile in state.missing) {
                    stringResource(R.string.kyc_kyc_owner_add_mobile_invalid)
                } else null,
                hint = stringResource(R.string.kyc_kyc_owner_add_mobile_hint),
                prefix = mobilePrefix,
                keyboardType = KeyboardType.Phone,
            )
            val sharePrefix = ltr(stringResource(R.string.kyc_kyc_owner_add_share_prefix))
            KycField(
                label = stringResource(R.string.kyc_kyc_owner_add_share),
                value = state.form.share,
                onValueChange = { onEvent(KycOwnerAddEvent.Share(it)) },
                error = if (OwnerField.Share in state.missing) missing else null,
                hint = stringResource(R.string.kyc_kyc_owner_add_share_hint),
                prefix = sharePrefix,
                keyboardType = KeyboardType.Number,
            )

            val roleTitle = stringResource(R.string.kyc_kyc_owner_add_role)
            // Options are keyed by enum name, and onChange turns the key back with valueOf, so the
            // keys must stay the entry names; a null role leaves nothing selected.
            KycSelect(
                label = roleTitle,
                options = OwnerRoleChoice.entries.map { it.name to roleLabel(it) },
                value = state.form.role?.name,
                onSelect = { onEvent(KycOwnerAddEvent.Role(OwnerRoleChoice.valueOf(it))) },
                error = if (OwnerField.Role in state.missing) missing else null,
            )

            KycBanner(
                tone = IxnevelTheme.colors.info,
                title = stringResource(R.string.kyc_kyc_owner_add_sms_title),
                body = stringResource(R.string.kyc_kyc_owner_add_sms_body),
                icon = IxnevelIcons.mail,
            )

            // A save or load failure is shown below the form, reusing the same Retry and SignIn
            // events as the page-level loader.
            state.failure?.let {
                ScreenStateView(
                    state = it,
                    onRetry = { onEvent(KycOwnerAddEvent.Retry) },
                    onSignIn = { onEvent(KycOwnerAddEvent.SignIn) },
                )
            }
        }
    }
}

/**
 * Maps each role to its label string; the when has no else, so every new OwnerRoleChoice entry
 * needs its own branch here.
 */
@Composable
private fun roleLabel(role: OwnerRoleChoice): String = stringResource(
    when (role) {
        OwnerRoleChoice.Partner -> R.string.kyc_kyc_owner_add_role_partner
        OwnerRoleChoice.Director -> R.string.kyc_kyc_owner_add_role_director
        OwnerRoleChoice.ControlsNoShares -> R.string.kyc_kyc_owner_add_role_controls
    },
)
