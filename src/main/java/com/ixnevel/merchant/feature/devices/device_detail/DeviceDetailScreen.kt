/*
 * Renders the detail page for one device from a DeviceDetailUi state and sends every user action
 * out as a DeviceDetailEvent through onEvent, never changing state itself. DeviceDetailScreen
 * picks the bottom actions from three modes: deactivated, confirming deactivation, or normal
 * editing. It wraps the loaded device in LoadableContent, which hands it to Body. Body draws the
 * header card, then the banners and inputs for the same mode, so both must check the same flags in
 * the same priority: off first, then confirming. roleLabel turns the device user's role into
 * display text.
 */
package com.ixnevel.merchant.feature.devices.device_detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.DevicesDetail
import com.ixnevel.merchant.core.net.gen.DevicesRole
import com.ixnevel.merchant.feature.team.invite_manage.J10Banner
import com.ixnevel.merchant.feature.team.invite_manage.J10Card
import com.ixnevel.merchant.feature.team.invite_manage.J10Field
import com.ixnevel.merchant.feature.team.invite_manage.J10FailureView
import com.ixnevel.merchant.feature.team.invite_manage.J10Ghost
import com.ixnevel.merchant.feature.team.invite_manage.J10Kv
import com.ixnevel.merchant.feature.team.invite_manage.J10Page
import com.ixnevel.merchant.feature.team.invite_manage.J10PasscodeEntry
import com.ixnevel.merchant.feature.team.invite_manage.J10Pill
import com.ixnevel.merchant.feature.team.invite_manage.J10Primary
import com.ixnevel.merchant.feature.team.invite_manage.J10Tile
import com.ixnevel.merchant.feature.team.invite_manage.j10Day
import com.ixnevel.merchant.feature.team.invite_manage.j10Moment
import com.ixnevel.merchant.feature.team.invite_manage.j10MoneyText
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.Tone
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * One device — the terminal id, who used it, last-used and fee, a rename field, a lost/stolen
 * warning banner, and a passcode-confirmed deactivate step. Built on the shared J10 primitives
 * ([J10Kv]/[J10Field]/[J10Banner]/…).
 */
@Composable
fun DeviceDetailScreen(
    state: DeviceDetailUi,
    onEvent: (DeviceDetailEvent) -> Unit,
) {
    // Actions appear only once the device has loaded. While loading or failed, actions is null and
    // J10Page gets no footer.
    val ready = state.device is Loadable.Ready
    val actions: @Composable (ColumnScope.() -> Unit)? =
        when {
            // Order matters here: off is checked before confirming, so a device that is already
            // deactivated only offers the back action, even if confirming is still set.
            ready && state.off ->
                {
                    {
                        // Back sends the same Phones event as the page's back arrow, so both exits
                        // behave the same.
                        J10Primary(stringResource(R.string.devices_device_detail_back), onClick = remember(onEvent) { { onEvent(DeviceDetailEvent.Phones) } })
                    }
                }

            ready && state.confirming ->
                {
                    {
                        // Confirm is enabled only once the full 6-digit code is entered.
                        val codeComplete = state.passcode.length == 6
                        // Loading follows state.deactivating. Keep is disabled for that same span,
                        // so the confirm step can't be cancelled while the request runs.
                        J10Primary(
                            label = stringResource(R.string.devices_device_detail_confirm),
                            onClick = remember(onEvent) { { onEvent(DeviceDetailEvent.Confirm) } },
                            loading = state.deactivating,
                            enabled = codeComplete,
                            danger = true,
                        )
                        J10Ghost(
                            label = stringResource(R.string.devices_device_detail_keep),
                            onClick = remember(onEvent) { { onEvent(DeviceDetailEvent.CancelDeactivate) } },
                            enabled = !state.deactivating,
                        )
                    }
                }

            ready ->
                {
                    {
                        // Save needs an edited name that is not blank. A null name, meaning the
                        // field was never touched, or a name like "  " both give false and keep
                        // Save disabled.
                        val nameDone = state.name?.isNotBlank() == true
                        J10Primary(
                            label = stringResource(R.string.devices_device_detail_save),
                            onClick = remember(onEvent) { { onEvent(DeviceDetailEvent.Save) } },
                            loading = state.saving,
                            enabled = nameDone,
                        )
                        // Deactivate is disabled while a save runs, so only one request can start
                        // from this screen at a time.
                        J10Ghost(
                            label = stringResource(R.string.devices_device_detail_deactivate),
                            onClick = remember(onEvent) { { onEvent(DeviceDetailEvent.Deactivate) } },
                            enabled = !state.saving,
                            danger = true,
                        )
                    }
                }

            else -> null
        }

    J10Page(
        title = stringResource(R.string.devices_device_detail_title),
        onBack = remember(onEvent) { { onEvent(DeviceDetailEvent.Phones) } },
        footer = actions,
    ) {
        // Body runs only with a Ready device. LoadableContent itself handles the other states,
        // using the Retry and SignIn events.
        LoadableContent(
            state = state.device,
            onRetry = remember(onEvent) { { onEvent(DeviceDetailEvent.Retry) } },
            onSignIn = remember(onEvent) { { onEvent(DeviceDetailEvent.SignIn) } },
        ) { d -> Body(d, state, onEvent) }
        // Shows failures held in state.failure under the content, with the same Retry and SignIn
        // events as the initial load.
        J10FailureView(
            failure = state.failure,
            onRetry = remember(onEvent) { { onEvent(DeviceDetailEvent.Retry) } },
            onSignIn = remember(onEvent) { { onEvent(DeviceDetailEvent.SignIn) } },
        )
    }
}

/**
 * Lays out the loaded device. The header always shows; the rest depends on off and confirming. Off
 * returns early after the success banner, so an off device never shows the name field, the
 * passcode entry or the lost warning.
 */
@Composable
private fun Body(
    d: DevicesDetail,
    state: DeviceDetailUi,
    onEvent: (DeviceDetailEvent) -> Unit,
) {
    val c = IxnevelTheme.colors
    val off = state.off
    // The loaded detail may have no terminal, so the tid falls back to the one in the deactivate
    // result. If neither has one, the terminal row is hidden.
    val tid = d.terminal?.tid ?: state.deactivated?.terminal?.tid
    // Here the deactivate result's stop date wins over the loaded device's; it is the reverse
    // order from tid just above.
    val stopsFrom = state.deactivated?.deviceFee?.stopsFrom ?: d.deviceFee.stopsFrom

    // Header card: an nfc tile with the name and a status line, then the terminal id and fee rows.
    J10Card(padding = 4) {
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // An off device gets a muted tile; an active one uses the accent tone.
            J10Tile(IxnevelIcons.nfc, if (off) Tone(c.muted, c.soft) else c.accent)
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(d.label, style = MaterialTheme.typography.titleMedium)
                if (off) {
                    Text(
                        stringResource(R.string.devices_device_detail_signed_out),
                        color = c.muted,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    J10Pill(stringResource(R.string.devices_device_detail_deactivated), Tone(c.muted, c.soft))
                } else {
                    // If j10Moment gives null, the last-used time becomes an empty string, so the
                    // line still formats without a time.
                    Text(
                        stringResource(
                            R.string.devices_device_detail_last_used,
                            roleLabel(d.user.role),
                            j10Moment(d.lastUsedAt).orEmpty(),
                        ),
                        color = c.muted,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
        if (tid != null) {
            J10Kv(
                stringResource(R.string.devices_device_detail_terminal),
                tid.ltr(),
                mono = true,
            )
        }
        // For an off device the fee row shows the day charges stop. When no stop date is known
        // from either source, it shows the next-month text instead.
        if (off) {
            J10Kv(
                stringResource(R.string.devices_device_detail_fee),
                stopsFrom?.let { stringResource(R.string.devices_device_detail_fee_stops, j10Day(it).orEmpty()) }
                    ?: stringResource(R.string.devices_device_detail_fee_next_month),
            )
        } else {
            // For an active device the fee row shows the amount, with a SampleChip added when
            // state.feeSample is true.
            J10Kv(
                stringResource(R.string.devices_device_detail_fee),
                j10MoneyText(d.deviceFee.currency, d.deviceFee.amountMinor),
            ) { if (state.feeSample) SampleChip() }
        }
    }

    if (off) {
        J10Banner(c.ok, stringResource(R.string.devices_device_detail_off_title), stringResource(R.string.devices_device_detail_off_body), IxnevelIcons.check)
        return
    }

    // The saved banner depends only on state.saved, so it stays until the state clears that flag.
    if (state.saved) {
        J10Banner(c.ok, stringResource(R.string.devices_device_detail_saved), null, IxnevelIcons.check)
    }
    // The field shows the edited name if there is one, otherwise the device label. The error
    // prefers the problem's non-blank detail, then its title. The field is locked while saving or
    // confirming, so the name can't change under a pending request.
    J10Field(
        label = stringResource(R.string.devices_device_detail_name),
        value = state.name ?: d.label,
        onValueChange = remember(onEvent) { { v: String -> onEvent(DeviceDetailEvent.Name(v)) } },
        error = state.error?.problem?.let { p -> p.detail?.takeIf { it.isNotBlank() } ?: p.title },
        enabled = !state.saving && !state.confirming,
    )

    if (state.confirming) {
        J10Banner(c.warn, stringResource(R.string.devices_device_detail_confirm_title), stringResource(R.string.devices_device_detail_confirm_body), IxnevelIcons.shield)
        // This second warning appears only when refused is set, on top of the confirm
        // banner.
        if (state.refused) {
            J10Banner(c.warn, stringResource(R.string.team_invite_manage_security_check), stringResource(R.string.team_invite_manage_passcode_again), IxnevelIcons.shield)
        }
        // The Confirm button counts state.passcode, so this entry feeds the 6-digit check
        // directly. Problems from state.stepUp show here, and input is locked while deactivating.
        J10PasscodeEntry(
            label = stringResource(R.string.team_invite_manage_passcode),
            value = state.passcode,
            onValueChange = remember(onEvent) { { v: String -> onEvent(DeviceDetailEvent.Passcode(v)) } },
            stepUp = state.stepUp,
            enabled = !state.deactivating,
        )
    } else {
        // Outside the confirm step, the lost/stolen warning takes the place of the confirm
        // banners.
        J10Banner(c.warn, stringResource(R.string.devices_device_detail_lost_title), stringResource(R.string.devices_device_detail_lost_body), IxnevelIcons.alert)
    }
}

/**
 * The user's role → its localised label. [DevicesRole.Unknown] shows the cashier label, never a
 * higher role.
 */
@Composable
private fun roleLabel(role: DevicesRole): String =
    stringResource(
        when (role) {
            DevicesRole.Owner -> R.string.devices_device_detail_role_owner
            DevicesRole.Manager -> R.string.devices_device_detail_role_manager
            DevicesRole.Cashier, DevicesRole.Unknown -> R.string.devices_device_detail_role_cashier
        },
    )
