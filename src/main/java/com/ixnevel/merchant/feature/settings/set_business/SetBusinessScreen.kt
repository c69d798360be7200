/*
 * Renders the business profile settings page from a SetBusinessUi value and turns every user
 * action into a SetBusinessEvent passed to onEvent; the composables hold no state of their own.
 * The profile arrives as a Loadable, and the form appears only once it is Ready. Trading name and
 * support line are drawn from the draft values in state, which change only through the TradingName
 * and SupportLine events. Every other value is read straight from the loaded
 * MerchantBusinessProfile and shown locked.
 */
package com.ixnevel.merchant.feature.settings.set_business

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import com.ixnevel.merchant.core.net.gen.MerchantBusinessProfile
import com.ixnevel.merchant.core.net.gen.MerchantFbrPosState
import com.ixnevel.merchant.core.net.gen.MerchantField
import com.ixnevel.merchant.feature.settings.settings.StBanner
import com.ixnevel.merchant.feature.settings.settings.StCard
import com.ixnevel.merchant.feature.settings.settings.StFailureView
import com.ixnevel.merchant.feature.settings.settings.StField
import com.ixnevel.merchant.feature.settings.settings.StLink
import com.ixnevel.merchant.feature.settings.settings.StPage
import com.ixnevel.merchant.feature.settings.settings.StPara
import com.ixnevel.merchant.feature.settings.settings.StPill
import com.ixnevel.merchant.feature.settings.settings.StPrimary
import com.ixnevel.merchant.feature.settings.settings.stDate
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * **Set Business** — the business profile screen. The trading name and the receipt
 * support line are editable; the registered identity fields are shown locked. Also
 * shows the owner CNIC renewal banner when a renewal is due and the FBR POS status.
 */
@Composable
fun SetBusinessScreen(
    state: SetBusinessUi,
    onEvent: (SetBusinessEvent) -> Unit,
) {
    // The Save action is built only when the profile is Ready. While loading or after a load
    // failure, actions is null, so no save button appears.
    StPage(
        title = stringResource(R.string.settings_set_business_title),
        onBack = { onEvent(SetBusinessEvent.Back) },
        actions = if (state.profile is Loadable.Ready) {
            {
                // Enabled and busy are read directly from state.canSave and state.saving. This
                // composable never decides on its own when saving is allowed.
                StPrimary(
                    label = stringResource(R.string.settings_set_business_save),
                    onClick = { onEvent(SetBusinessEvent.Save) },
                    enabled = state.canSave,
                    busy = state.saving,
                    busyLabel = stringResource(R.string.settings_set_business_saving),
                )
            }
        } else {
            null
        },
    ) {
        // Retry and SignIn here send the same events as the failure view at the end of Form. A
        // load error and a later failure therefore reach the same handlers.
        LoadableContent(
            state = state.profile,
            onRetry = { onEvent(SetBusinessEvent.Retry) },
            onSignIn = { onEvent(SetBusinessEvent.SignIn) },
        ) { profile ->
            Form(profile = profile, state = state, onEvent = onEvent)
        }
    }
}

/**
 * Takes the profile that LoadableContent unwrapped for the locked values, and the full UI state
 * for the editable drafts and saving flags.
 */
@Composable
private fun Form(
    profile: MerchantBusinessProfile,
    state: SetBusinessUi,
    onEvent: (SetBusinessEvent) -> Unit,
) {
    // Typing is allowed only when state.editable reports the field as editable and no save is
    // running. This stops the draft from changing while a save is in flight.
    StField(
        label = stringResource(R.string.settings_set_business_trading),
        value = state.tradingName,
        onValueChange = { onEvent(SetBusinessEvent.TradingName(it)) },
        helper = stringResource(R.string.settings_set_business_trading_hint),
        enabled = state.editable(MerchantField.TradingName) && !state.saving,
    )
    // Locked fields pass a no-op onValueChange and enabled = false. They only display profile
    // values and never emit events.
    StField(
        label = stringResource(R.string.settings_set_business_legal),
        value = profile.legalName,
        onValueChange = {},
        enabled = false,
    )
    StField(
        label = stringResource(R.string.settings_set_business_ntn),
        value = profile.ntn,
        onValueChange = {},
        enabled = false,
    )
    StField(
        label = stringResource(R.string.settings_set_business_registration),
        value = profile.registration,
        onValueChange = {},
        enabled = false,
    )
    StField(
        label = stringResource(R.string.settings_set_business_category),
        value = profile.category,
        onValueChange = {},
        enabled = false,
    )

    // Owner CNIC renewal banner, shown while a renewal is due.
    if (profile.renewalDueBy != null) {
        // The title shows ownerCnicExpiresOn, while the if above tests renewalDueBy. When stDate
        // returns null, an empty string fills the placeholder, so the banner still renders with
        // the date left blank.
        StBanner(
            tone = IxnevelTheme.colors.warn,
            title = stringResource(
                R.string.settings_set_business_cnic_title,
                stDate(profile.ownerCnicExpiresOn) ?: "",
            ),
            body = stringResource(
                R.string.settings_set_business_cnic_body,
                stDate(profile.renewalDueBy) ?: "",
            ),
            icon = IxnevelIcons.clock,
        )
        // Shares the banner's renewalDueBy condition, so the renew link appears and disappears
        // together with the banner.
        StLink(
            text = stringResource(R.string.settings_set_business_cnic_action),
            onClick = { onEvent(SetBusinessEvent.RenewCnic) },
        )
    }

    StField(
        label = stringResource(R.string.settings_set_business_address),
        value = profile.address,
        onValueChange = {},
        enabled = false,
    )
    // KeyboardType.Phone only picks the on-screen keyboard and does not filter input. Any text
    // reaches SupportLine, and the same editable-and-not-saving rule as the trading name applies.
    StField(
        label = stringResource(R.string.settings_set_business_support),
        value = state.supportLine,
        onValueChange = { onEvent(SetBusinessEvent.SupportLine(it)) },
        keyboardType = KeyboardType.Phone,
        enabled = state.editable(MerchantField.ReceiptSupportLine) && !state.saving,
    )

    // FBR POS connection status.
    StCard {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the text column take the space left beside the status pill or link,
            // so long copy wraps instead of pushing it off screen.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Text(
                    stringResource(R.string.settings_set_business_fbr),
                    style = MaterialTheme.typography.titleSmall,
                )
                Text(
                    stringResource(R.string.settings_set_business_fbr_body),
                    style = MaterialTheme.typography.bodySmall,
                    color = IxnevelTheme.colors.muted,
                )
                SampleChip()
            }
            // Only MerchantFbrPosState.Connected shows the green pill. Every other state falls
            // through to the connect link.
            if (profile.fbrPos.state == MerchantFbrPosState.Connected) {
                StPill(
                    stringResource(R.string.settings_set_business_fbr_on),
                    tone = IxnevelTheme.colors.ok,
                )
            } else {
                StLink(
                    text = stringResource(R.string.settings_set_business_fbr_connect),
                    onClick = { onEvent(SetBusinessEvent.ConnectFbr) },
                )
            }
        }
    }

    // Placed after all fields so the note about locked values follows the fields it describes.
    StPara(stringResource(R.string.settings_set_business_locked_note))

    // Always composed at the end of the form and fed state.failure. What it shows depends only on
    // that value.
    StFailureView(
        failure = state.error,
        onRetry = { onEvent(SetBusinessEvent.Retry) },
        onSignIn = { onEvent(SetBusinessEvent.SignIn) },
    )
}
