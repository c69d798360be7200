/*
 * Renders the business-details step of KYC as a stateless Compose screen. It reads everything from
 * KycBusinessUi and reports every user action as a KycBusinessEvent through onEvent, so the caller
 * owns all state changes and validation. The form body appears only once state.loaded is ready.
 * When state.restricted is set, KycPage is also handed a hosted restricted screen fed with the
 * chosen category's label. PreviewRow is a private label and value row used inside the
 * trading-name preview card.
 */
package com.ixnevel.merchant.feature.kyc.kyc_business

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycChoice
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycButton
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycCard
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycFailure
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycH1
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycPage
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycSelect
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycTextField
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedState
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * KYC business details step: trading name with a live preview card,
 * legal name, NTN, registration type, phone, category and volume band.
 */
@Composable
fun KycBusinessScreen(
    state: KycBusinessUi,
    onEvent: (KycBusinessEvent) -> Unit,
) {
    // The ready content is read here, outside LoadableContent, because the restricted lambda below
    // sits outside the content block but still needs the category labels. While loading or failed,
    // this is null.
    val loaded = (state.loaded as? Loadable.Ready<KycBusinessContent>)?.value
    // Finds the label of the selected category id. Missing content, no selection, or an id not in
    // the list all give an empty string. For example, categoryId "c2" with categories c1 and c2
    // yields c2's label.
    val categoryLabel = loaded?.options?.categories
        ?.firstOrNull { it.id == state.categoryId }?.label.orEmpty()

    // The step position, 3 of 9, is fixed here. If the flow changes length, both numbers must be
    // updated by hand.
    KycPage(
        title = stringResource(R.string.kyc_kyc_business_title),
        onBack = { onEvent(KycBusinessEvent.Back) },
        onSaveExit = { onEvent(KycBusinessEvent.SaveExit) },
        step = 3,
        total = 9,
        problemContent = if (state.restricted) {
            {
                // The category label goes to the hosted screen under the key "category". Whatever
                // that screen reports through the trailing callback is wrapped as
                // KycBusinessEvent.Hosted and sent back through the same onEvent.
                HostedState(
                    ScreenId.KYC_RESTRICTED,
                    HostedArgs(values = mapOf("category" to categoryLabel)) {
                        onEvent(KycBusinessEvent.Hosted(it))
                    },
                )
            }
        } else if (state.rejected != null) {
            {
                // A validation refusal is summed up field by field; its "fix" comes back as
                // KycBusinessEvent.Hosted and returns to the form.
                HostedState(
                    ScreenId.KYC_FORM_ERRORS,
                    HostedArgs(problem = state.rejected) { onEvent(KycBusinessEvent.Hosted(it)) },
                )
            }
        } else {
            // When the step is neither restricted nor refused, null leaves KycPage with no hosted
            // screen to build.
            null
        },
        footer = {
            KycButton(
                text = stringResource(R.string.kyc_kyc_business_continue),
                onClick = { onEvent(KycBusinessEvent.Continue) },
                enabled = state.canContinue,
            )
        },
    ) {
        // The heading, fields and preview are composed only for a ready value. The other load
        // states are left to LoadableContent, which routes retry and sign-in to the same events
        // that KycFailure uses at the bottom.
        LoadableContent(
            state = state.loaded,
            onRetry = { onEvent(KycBusinessEvent.Retry) },
            onSignIn = { onEvent(KycBusinessEvent.SignIn) },
        ) { content ->
            val options = content.options
            KycH1(stringResource(R.string.kyc_kyc_business_heading))

            // Error lookups use the keys tradingName, legalName and ntn, which differ from the
            // state property names. A key absent from state.errors gives null, and the field shows
            // no error.
            KycTextField(
                label = stringResource(R.string.kyc_kyc_business_trading),
                value = state.trading,
                onValueChange = { onEvent(KycBusinessEvent.Trading(it)) },
                hint = stringResource(R.string.kyc_kyc_business_trading_hint),
                error = state.errors["tradingName"],
            )
            KycCard {
                Text(
                    text = stringResource(R.string.kyc_kyc_business_how),
                    style = MaterialTheme.typography.titleSmall,
                    color = IxnevelTheme.colors.ink,
                )
                // An empty or whitespace-only trading name falls back to a dash string, so the
                // receipt row always shows a value as the user types.
                PreviewRow(
                    label = stringResource(R.string.kyc_kyc_business_receipt),
                    value = state.trading.ifBlank { stringResource(R.string.kyc_kyc_business_dash) },
                )
                // A non-null descriptor is shown through ltr(). Until one exists, the after-save
                // string stands in its place.
                PreviewRow(
                    label = stringResource(R.string.kyc_kyc_business_statement),
                    value = state.descriptor?.ltr()
                        ?: stringResource(R.string.kyc_kyc_business_after_save),
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(R.string.kyc_kyc_business_format),
                        style = MaterialTheme.typography.bodySmall,
                        color = IxnevelTheme.colors.muted,
                        modifier = Modifier.weight(1f),
                    )
                    SampleChip()
                }
            }

            KycTextField(
                label = stringResource(R.string.kyc_kyc_business_legal),
                value = state.legal,
                onValueChange = { onEvent(KycBusinessEvent.Legal(it)) },
                error = state.errors["legalName"],
            )
            KycTextField(
                label = stringResource(R.string.kyc_kyc_business_ntn),
                value = state.ntn,
                onValueChange = { onEvent(KycBusinessEvent.Ntn(it)) },
                hint = stringResource(R.string.kyc_kyc_business_ntn_hint),
                error = state.errors["ntn"],
                keyboardType = KeyboardType.Number,
            )
            // Each select maps its option list to KycChoice by id and label, and matches state by
            // id. The stored registrationId, categoryId and volumeId are therefore option ids, not
            // display labels.
            KycSelect(
                label = stringResource(R.string.kyc_kyc_business_registration),
                choices = options.registrationTypes.map { KycChoice(it.id, it.label) },
                value = state.registrationId,
                onSelect = { onEvent(KycBusinessEvent.Registration(it)) },
                placeholder = stringResource(R.string.kyc_kyc_business_choose),
            )
            KycTextField(
                label = stringResource(R.string.kyc_kyc_business_phone),
                value = state.phone,
                onValueChange = { onEvent(KycBusinessEvent.Phone(it)) },
                placeholder = stringResource(R.string.kyc_kyc_business_phone_placeholder),
                keyboardType = KeyboardType.Phone,
            )
            KycSelect(
                label = stringResource(R.string.kyc_kyc_business_sell),
                choices = options.categories.map { KycChoice(it.id, it.label) },
                value = state.categoryId,
                onSelect = { onEvent(KycBusinessEvent.Category(it)) },
                placeholder = stringResource(R.string.kyc_kyc_business_choose),
            )
            KycSelect(
                label = stringResource(R.string.kyc_kyc_business_volume),
                choices = options.volumeBands.map { KycChoice(it.id, it.label) },
                value = state.volumeId,
                onSelect = { onEvent(KycBusinessEvent.Volume(it)) },
                hint = stringResource(R.string.kyc_kyc_business_volume_hint),
                placeholder = stringResource(R.string.kyc_kyc_business_choose),
            )

            // This renders state.failure, which is a failure held in the step state rather than
            // the load result. It reuses the same Retry and SignIn events as the loading wrapper.
            KycFailure(
                failure = state.failure,
                onRetry = { onEvent(KycBusinessEvent.Retry) },
                onSignIn = { onEvent(KycBusinessEvent.SignIn) },
            )
        }
    }
}

/**
 * The label takes all spare width through weight(1f). This pushes the value to the row's end at
 * its natural width, so long trading names stay right-aligned beside their label.
 */
@Composable
private fun PreviewRow(label: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.bodyMedium,
            color = IxnevelTheme.colors.muted,
            modifier = Modifier.weight(1f),
        )
        Text(
            text = value,
            style = MaterialTheme.typography.titleSmall,
            color = IxnevelTheme.colors.ink,
        )
    }
}
