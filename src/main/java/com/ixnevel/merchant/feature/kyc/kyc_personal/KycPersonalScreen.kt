/*
 * Renders the personal-details KYC form as a stateless Compose screen. Every value shown comes
 * from KycPersonalUi, and every user action becomes a KycPersonalEvent passed to onEvent, so the
 * caller owns all state changes. KycPage supplies the frame: back, save-and-exit, optional
 * underage content and a Continue button gated by state.canContinue. The form body is drawn
 * through LoadableContent. Its loaded content supplies the choice lists and masked contact values,
 * while typed values, selections and per-field errors come from the state itself.
 */
package com.ixnevel.merchant.feature.kyc.kyc_personal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycBanner
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycBody
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycButton
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycChoice
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycFailure
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycH1
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycIcons
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycPage
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycSelect
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycTextField
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedState
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Each callback below is wrapped in remember keyed on onEvent, so children receive the same lambda
 * instance across recompositions and only get a new one when the caller passes a different
 * onEvent.
 */
@Composable
fun KycPersonalScreen(state: KycPersonalUi, onEvent: (KycPersonalEvent) -> Unit) {
    KycPage(
        title = stringResource(R.string.kyc_kyc_personal_title),
        onBack = remember(onEvent) { { onEvent(KycPersonalEvent.Back) } },
        onSaveExit = remember(onEvent) { { onEvent(KycPersonalEvent.SaveExit) } },
        step = 2, total = 9,
        problemContent = if (state.underageBlocked) {
            {
                // Built only while state.underageBlocked is true. The hosted underage screen receives the
                // typed dob and the dateOfBirth error text, or an empty string when that key has
                // no error. Its own events return wrapped in KycPersonalEvent.Hosted.
                HostedState(
                    ScreenId.KYC_UNDERAGE,
                    args = HostedArgs(
                        values = mapOf("dob" to state.dob, "message" to (state.errors["dateOfBirth"] ?: "")),
                        onAction = remember(onEvent) { { e -> onEvent(KycPersonalEvent.Hosted(e)) } },
                    ),
                )
            }
        } else {
            // With underageBlocked false, no hosted content is built at all.
            null
        },
        footer = {
            KycButton(
                text = stringResource(R.string.kyc_kyc_personal_continue),
                onClick = remember(onEvent) { { onEvent(KycPersonalEvent.Continue) } },
                enabled = state.canContinue,
            )
        },
    ) {
        // The same Retry and SignIn events serve load failures here and, again through KycFailure
        // at the bottom, failures held in state.failure.
        LoadableContent(
            state = state.loaded,
            onRetry = remember(onEvent) { { onEvent(KycPersonalEvent.Retry) } },
            onSignIn = remember(onEvent) { { onEvent(KycPersonalEvent.SignIn) } },
        ) { content ->
            KycH1(stringResource(R.string.kyc_kyc_personal_heading))
            KycBody(stringResource(R.string.kyc_kyc_personal_lead))

            KycBanner(
                tint = IxnevelTheme.colors.accent,
                icon = KycIcons.idCard,
                title = stringResource(R.string.kyc_kyc_personal_save_typing),
                body = stringResource(R.string.kyc_kyc_personal_save_typing_body),
            )

            // Field errors are looked up by string key in state.errors. A missing key yields null,
            // so the field gets no error.
            KycTextField(
                label = stringResource(R.string.kyc_kyc_personal_name),
                value = state.fullName,
                onValueChange = remember(onEvent) { { onEvent(KycPersonalEvent.Name(it)) } },
                error = state.errors["fullName"],
            )
            // The date stays the raw typed string and nothing here parses it. The number keyboard
            // only shapes input; the placeholder and hint describe the expected form.
            KycTextField(
                label = stringResource(R.string.kyc_kyc_personal_dob),
                value = state.dob,
                onValueChange = remember(onEvent) { { onEvent(KycPersonalEvent.Dob(it)) } },
                hint = stringResource(R.string.kyc_kyc_personal_dob_hint),
                error = state.errors["dateOfBirth"],
                placeholder = stringResource(R.string.kyc_kyc_personal_dob_placeholder),
                keyboardType = KeyboardType.Number,
            )
            // Options are rebuilt from the loaded content on each composition, mapping every entry
            // to KycChoice by id and label. The highlighted choice is matched by the id held in
            // state.
            KycSelect(
                label = stringResource(R.string.kyc_kyc_personal_nationality),
                choices = content.options.nationalities.map { KycChoice(it.id, it.label) },
                value = state.nationalityId,
                onSelect = remember(onEvent) { { onEvent(KycPersonalEvent.Nationality(it)) } },
                placeholder = stringResource(R.string.kyc_kyc_personal_choose),
            )

            // Locked, pre-filled masked values; not typed here.
            content.mobileMasked?.let {
                // Drawn only when the loaded content has a masked mobile. onValueChange is a no-op
                // because the field is read-only and no event exists to edit it.
                KycTextField(
                    label = stringResource(R.string.kyc_kyc_personal_mobile),
                    value = it,
                    onValueChange = {},
                    readOnly = true,
                    hint = stringResource(R.string.kyc_kyc_personal_locked_hint),
                )
            }
            content.emailMasked?.let {
                // Same locked pattern as mobile: absent email means the field is omitted entirely.
                KycTextField(
                    label = stringResource(R.string.kyc_kyc_personal_email),
                    value = it,
                    onValueChange = {},
                    readOnly = true,
                    hint = stringResource(R.string.kyc_kyc_personal_locked_hint),
                )
            }

            // Role uses the same id-based selection as nationality, with its own list from the
            // loaded options.
            KycSelect(
                label = stringResource(R.string.kyc_kyc_personal_role),
                choices = content.options.roles.map { KycChoice(it.id, it.label) },
                value = state.roleId,
                onSelect = remember(onEvent) { { onEvent(KycPersonalEvent.Role(it)) } },
                hint = stringResource(R.string.kyc_kyc_personal_role_hint),
                placeholder = stringResource(R.string.kyc_kyc_personal_choose),
            )

            // Placed last inside the loaded content, so any failure in state.failure is drawn
            // beneath the filled fields.
            KycFailure(
                failure = state.banner,
                onRetry = remember(onEvent) { { onEvent(KycPersonalEvent.Retry) } },
                onSignIn = remember(onEvent) { { onEvent(KycPersonalEvent.SignIn) } },
            )
        }
    }
}
