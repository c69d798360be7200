/*
 * Draws the address step of the KYC flow entirely from a KycAddressUi value and turns each user
 * action into a KycAddressEvent sent through onEvent, keeping no state of its own. The page frame,
 * step label and Continue action depend on whether the option data has loaded, while the form
 * content is drawn by LoadableContent from that same loadable. Form values, field errors, the save
 * message and any failure all come from the state, so changing what the screen shows means
 * changing the state holder, not this function.
 */
package com.ixnevel.merchant.feature.kyc.kyc_address

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_review.KycBanner
import com.ixnevel.merchant.feature.kyc.kyc_review.KycCheck
import com.ixnevel.merchant.feature.kyc.kyc_review.KycField
import com.ixnevel.merchant.feature.kyc.kyc_review.KycGhostButton
import com.ixnevel.merchant.feature.kyc.kyc_review.KycHeading
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPage
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPrimary
import com.ixnevel.merchant.feature.kyc.kyc_review.KycSelect
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

// Step 7 — address: province, city, area, street, landmark and a
// same-address option. The Continue control shows the saving label while
// the record is being written; a failed save shows the server message as a
// banner and any failure state through ScreenStateView.

private const val STEP = 7

@Composable
fun KycAddressScreen(
    state: KycAddressUi,
    onEvent: (KycAddressEvent) -> Unit,
) {
    // options is non-null only when state.options is Loadable.Ready; while loading or failed, both
    // the step label and the Continue action are left out.
    val options = (state.options as? Loadable.Ready)?.value
    KycPage(
        title = stringResource(R.string.kyc_kyc_address_title),
        stepLabel = if (options != null) {
            stringResource(R.string.kyc_kyc_address_step, ltr(STEP.toString()))
        } else null,
        onBack = { onEvent(KycAddressEvent.Back) },
        // The Continue button is only offered once the options have loaded.
        footer = if (options != null) {
            {
                KycPrimary(
                    text = stringResource(R.string.kyc_kyc_address_continue),
                    onClick = { onEvent(KycAddressEvent.Continue) },
                    busy = state.saving,
                    busyLabel = stringResource(R.string.kyc_kyc_address_saving),
                )
            }
        } else null,
    ) {
        // LoadableContent chooses what to draw from state.options and hands the loaded value to
        // the lambda as ref; its own retry sends Retry, which is separate from the save retry
        // further down.
        LoadableContent(
            state = state.options,
            onRetry = { onEvent(KycAddressEvent.Retry) },
            onSignIn = { onEvent(KycAddressEvent.SignIn) },
        ) { ref ->
            val required = stringResource(R.string.kyc_kyc_address_required)
            // The required text is read once here and reused by every field whose error entry is
            // empty.
            KycHeading(stringResource(R.string.kyc_kyc_address_heading))

            KycGhostButton(
                stringResource(R.string.kyc_kyc_address_location),
                { onEvent(KycAddressEvent.UseLocation) },
            )

            // Error rule, shared by all four checked fields: a non-empty entry in state.errors is
            // shown as is, an empty entry shows the generic required text, and no entry shows
            // nothing; for example {Province: ""} shows required, while {Province: "Too short"}
            // shows Too short.
            KycSelect(
                label = stringResource(R.string.kyc_kyc_address_province),
                options = ref.provinces.map { it.id to it.label },
                value = state.form.provinceId,
                onSelect = { onEvent(KycAddressEvent.Province(it)) },
                error = state.errors[AddressField.Province]?.takeIf { it.isNotEmpty() }
                    ?: if (AddressField.Province in state.errors) required else null,
            )
            // City choices come from state.cities, not from ref, so they follow whatever the state
            // holder loads for the selected province.
            KycSelect(
                label = stringResource(R.string.kyc_kyc_address_city),
                options = state.cities.map { it.id to it.label },
                value = state.form.cityId,
                onSelect = { onEvent(KycAddressEvent.City(it)) },
                error = state.errors[AddressField.City]?.takeIf { it.isNotEmpty() }
                    ?: if (AddressField.City in state.errors) required else null,
            )
            KycField(
                label = stringResource(R.string.kyc_kyc_address_area),
                value = state.form.area,
                onValueChange = { onEvent(KycAddressEvent.Area(it)) },
                error = state.errors[AddressField.Area]?.takeIf { it.isNotEmpty() }
                    ?: if (AddressField.Area in state.errors) required else null,
            )
            KycField(
                label = stringResource(R.string.kyc_kyc_address_street),
                value = state.form.street,
                onValueChange = { onEvent(KycAddressEvent.Street(it)) },
                error = state.errors[AddressField.Street]?.takeIf { it.isNotEmpty() }
                    ?: if (AddressField.Street in state.errors) required else null,
            )
            // Landmark has no error lookup, so an AddressField entry for it would never be shown
            // here.
            KycField(
                label = stringResource(R.string.kyc_kyc_address_landmark),
                value = state.form.landmark,
                onValueChange = { onEvent(KycAddressEvent.Landmark(it)) },
            )
            // The same-address choice is sent as a boolean through SameAddress and carries no
            // error.
            KycCheck(
                text = stringResource(R.string.kyc_kyc_address_same),
                checked = state.form.sameAsPaymentLocation,
                onCheckedChange = { onEvent(KycAddressEvent.SameAddress(it)) },
            )

            // A save message is shown with the bad colour and the alert icon, with no secondary
            // action.
            state.message?.let { raw ->
                KycBanner(IxnevelTheme.colors.bad, raw, null, IxnevelIcons.alert)
            }
            // Retry from this failure view sends Continue, so it repeats the save rather than
            // reloading the options.
            state.screenError?.let { kind ->
                ScreenStateView(
                    state = kind,
                    onRetry = { onEvent(KycAddressEvent.Continue) },
                    onSignIn = { onEvent(KycAddressEvent.SignIn) },
                )
            }
        }
    }
}
