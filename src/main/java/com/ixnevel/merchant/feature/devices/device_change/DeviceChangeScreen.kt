/*
 * Draws the change-phone screen from a Loadable of DeviceChangeUi and sends every user action back
 * through a single onEvent callback as a DeviceChangeEvent. DeviceChangeScreen supplies the page
 * frame and hands a ready state to Board. Board lays out the phone list, the check row and two
 * banners. Each device becomes a PhoneRow, whose subtitle and pill are picked from the device's
 * state and state reason, and roleOf maps the device role onto the auth role that roleLabel
 * formats.
 */
package com.ixnevel.merchant.feature.devices.device_change

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.AuthRole
import com.ixnevel.merchant.core.net.gen.DevicesDevice
import com.ixnevel.merchant.core.net.gen.DevicesRole
import com.ixnevel.merchant.feature.settings.settings.StBanner
import com.ixnevel.merchant.feature.settings.settings.StCard
import com.ixnevel.merchant.feature.settings.settings.StHeading
import com.ixnevel.merchant.feature.settings.settings.StListRow
import com.ixnevel.merchant.feature.settings.settings.StPage
import com.ixnevel.merchant.feature.settings.settings.StPara
import com.ixnevel.merchant.feature.settings.settings.StPill
import com.ixnevel.merchant.feature.settings.settings.StPrimary
import com.ixnevel.merchant.feature.settings.settings.neutral
import com.ixnevel.merchant.feature.settings.settings.roleLabel
import com.ixnevel.merchant.feature.settings.settings.stDate
import com.ixnevel.merchant.feature.settings.settings.stMoment
import com.ixnevel.merchant.feature.settings.settings.text
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

// Characters of the stop timestamp kept for the date shown.
private const val DATE_LENGTH = 10

/**
 * Change phone: the account's phones, a check for this phone, the new-phone
 * note and the replacement fee note.
 */
@Composable
fun DeviceChangeScreen(
    state: Loadable<DeviceChangeUi>,
    onEvent: (DeviceChangeEvent) -> Unit,
) {
    // The add button is built only when the state is Ready, so loading, error and sign-in states
    // show the page with no top action.
    StPage(
        title = stringResource(R.string.devices_device_change_title),
        onBack = { onEvent(DeviceChangeEvent.Back) },
        actions = if (state is Loadable.Ready) {
            {
                StPrimary(label = stringResource(R.string.devices_device_change_add), onClick = { onEvent(DeviceChangeEvent.AddPhone) })
            }
        } else {
            null
        },
        content = {
            LoadableContent(state = state, onRetry = { onEvent(DeviceChangeEvent.Retry) }, onSignIn = { onEvent(DeviceChangeEvent.SignIn) }) { ui ->
                Board(ui, onEvent)
            }
        },
    )
}

@Composable
private fun Board(ui: DeviceChangeUi, onEvent: (DeviceChangeEvent) -> Unit) {
    // Theme colours, used here only for the two banners.
    val c = IxnevelTheme.colors
    StHeading(text = stringResource(R.string.devices_device_change_heading))
    StPara(stringResource(R.string.devices_device_change_body))
    StCard {
        // Rows keep the order of ui.devices.items, and an empty list leaves the card empty.
        ui.devices.items.forEach { d ->
            // Only other phones that are still active can be opened.
            val onDetail = if (d.state == com.ixnevel.merchant.core.net.gen.DevicesState.Active && !d.isCurrent) {
                { onEvent(DeviceChangeEvent.Device(d.deviceId)) }
            } else {
                // A null handler leaves the row unclickable, which covers the current phone and
                // every phone that is not Active.
                null
            }
            PhoneRow(d, onClick = onDetail)
        }
    }
    StCard {
        StListRow(
            icon = IxnevelIcons.nfc,
            title = stringResource(R.string.devices_device_change_check),
            sub = stringResource(R.string.devices_device_change_check_sub),
            onClick = { onEvent(DeviceChangeEvent.CheckThisPhone) },
        )
    }
    // This banner's text is fixed and does not depend on ui.
    StBanner(
        tone = c.info,
        title = stringResource(R.string.devices_device_change_new_title),
        body = stringResource(R.string.devices_device_change_new_body),
        icon = IxnevelIcons.undo,
    )
    // The fee body is shown only when a fee is known.
    StBanner(
        tone = c.accent,
        title = stringResource(R.string.devices_device_change_fee_title),
        body = ui.fee?.let { stringResource(R.string.devices_device_change_fee_body, ltr(it.text())) },
        icon = IxnevelIcons.info,
        sample = ui.feeSample,
    )
}

/**
 * roleLabel takes an AuthRole, so each device role is mapped across. Unknown falls back to the
 * Cashier label, the same as Cashier.
 */
@Composable
private fun roleOf(role: DevicesRole): String = roleLabel(
    when (role) {
        DevicesRole.Owner -> AuthRole.Owner
        DevicesRole.Manager -> AuthRole.Manager
        DevicesRole.Cashier, DevicesRole.Unknown -> AuthRole.Cashier
    },
)

@Composable
private fun PhoneRow(d: DevicesDevice, onClick: (() -> Unit)?) {
    val c = IxnevelTheme.colors
    // Branch order matters because isCurrent is tested first. The current phone shows the here-now
    // text whatever its state, while its pill is still chosen from the state. For example, a
    // current phone that is SignedOut shows here-now with the signed-out pill.
    val sub = when {
        d.isCurrent -> stringResource(R.string.devices_device_change_here_now)
        // If stMoment gives null, orEmpty puts an empty string into the added-at placeholder.
        d.state == com.ixnevel.merchant.core.net.gen.DevicesState.Active ->
            stringResource(R.string.devices_device_change_added, roleOf(d.user.role), stMoment(d.addedAt).orEmpty())
        // Only AccountSecured selects the secured text, and any other reason, including none,
        // selects the signed-out-by-you text.
        d.state == com.ixnevel.merchant.core.net.gen.DevicesState.SignedOut ->
            stringResource(
                if (d.stateReason ==
                    com.ixnevel.merchant.core.net.gen.DevicesStateReason.AccountSecured
                ) {
                    R.string.devices_device_change_out_secured
                } else {
                    R.string.devices_device_change_out_by_you
                },
            )
        // The stop timestamp is cut to its first DATE_LENGTH characters before stDate formats it.
        // A 25-character value keeps 10, and a shorter one is kept whole. With no terminal or no
        // stoppedAt, an empty string fills the placeholder.
        d.state == com.ixnevel.merchant.core.net.gen.DevicesState.Deactivated ->
            stringResource(R.string.devices_device_change_deactivated_sub, d.terminal?.stoppedAt?.let { stDate(it.take(DATE_LENGTH)) }.orEmpty())
        else ->
            stringResource(
                if (d.stateReason ==
                    com.ixnevel.merchant.core.net.gen.DevicesStateReason.ReplacedByNewPhone
                ) {
                    // This branch is reached for Removed and Unknown. ReplacedByNewPhone picks the
                    // new-phone text, and any other reason picks the generic removed text.
                    R.string.devices_device_change_removed_new
                } else {
                    R.string.devices_device_change_removed_sub
                },
            )
    }
    // The clickable modifier with button role is added only when a handler exists, so rows that
    // cannot open get no click semantics. heightIn keeps every row at least 56dp tall.
    val row = Modifier
        .fillMaxWidth()
        .heightIn(min = 56.dp)
        .then(if (onClick != null) Modifier.clickable(role = Role.Button, onClick = onClick) else Modifier)
    Row(modifier = row, horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // The icon is decorative, so its contentDescription is null and the label text carries the
        // meaning.
        Box(Modifier.size(40.dp).background(c.accent.container, CircleShape), contentAlignment = Alignment.Center) {
            Icon(imageVector = IxnevelIcons.nfc, contentDescription = null, modifier = Modifier.size(20.dp), tint = c.accent.content)
        }
        // weight(1f) gives the text column all remaining width, which pushes the pill to the row's
        // end edge.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp), horizontalAlignment = Alignment.Start) {
            Text(text = d.label, style = MaterialTheme.typography.titleSmall)
            Text(text = sub, style = MaterialTheme.typography.bodySmall, color = c.muted)
        }
        // The when covers every DevicesState. Only Active gets the ok colour, and Removed and
        // Unknown share the removed pill.
        when (d.state) {
            com.ixnevel.merchant.core.net.gen.DevicesState.Active ->
                StPill(stringResource(R.string.devices_device_change_pill_active), c.ok)
            com.ixnevel.merchant.core.net.gen.DevicesState.SignedOut ->
                StPill(stringResource(R.string.devices_device_change_pill_out), c.neutral())
            com.ixnevel.merchant.core.net.gen.DevicesState.Deactivated ->
                StPill(stringResource(R.string.devices_device_change_pill_deactivated), c.neutral())
            com.ixnevel.merchant.core.net.gen.DevicesState.Removed,
            com.ixnevel.merchant.core.net.gen.DevicesState.Unknown,
            ->
                StPill(stringResource(R.string.devices_device_change_pill_removed), c.neutral())
        }
    }
}
