/*
 * Renders a sheet for signing a phone out, driven entirely by the SignoutUi state and reporting
 * every user action as a SignoutEvent through onEvent, with no state of its own. Once signedOut is
 * set, the sheet switches to a success view whose only action is a done button. Until then it
 * lists the phones from the loadable state, lets the user pick one, and offers sign-out or
 * deactivate for the selection. The state decides what is selected; this screen only sends Select
 * with a deviceId.
 */
package com.ixnevel.merchant.feature.devices.signout_sheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.DevicesDevice
import com.ixnevel.merchant.feature.team.invite_manage.J10Banner
import com.ixnevel.merchant.feature.team.invite_manage.J10FailureView
import com.ixnevel.merchant.feature.team.invite_manage.J10Ghost
import com.ixnevel.merchant.feature.team.invite_manage.J10Hero
import com.ixnevel.merchant.feature.team.invite_manage.J10Page
import com.ixnevel.merchant.feature.team.invite_manage.J10Para
import com.ixnevel.merchant.feature.team.invite_manage.J10Primary
import com.ixnevel.merchant.feature.team.invite_manage.J10RadioCard
import com.ixnevel.merchant.feature.team.invite_manage.j10Moment
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
fun SignoutSheetScreen(state: SignoutUi, onEvent: (SignoutEvent) -> Unit) {
    val c = IxnevelTheme.colors
    val done = state.signedOut

    J10Page(
        title = stringResource(R.string.devices_signout_sheet_title),
        onBack = { onEvent(SignoutEvent.Close) },
        footer = {
            if (done != null) {
                J10Primary(stringResource(R.string.devices_signout_sheet_done), onClick = { onEvent(SignoutEvent.Close) })
            } else {
                // The action buttons appear only after a phone is chosen; while busy, the sign-out
                // button shows loading and deactivate is disabled.
                if (state.selected != null) {
                    J10Primary(stringResource(R.string.devices_signout_sheet_sign_out),
                        loading = state.busy, danger = true, onClick = { onEvent(SignoutEvent.SignOut) })
                    J10Ghost(stringResource(R.string.devices_signout_sheet_deactivate),
                        enabled = !state.busy, onClick = { onEvent(SignoutEvent.Deactivate) })
                }
            }
        },
    ) {
        if (done != null) {
            J10Hero(c.ok, IxnevelIcons.check,
                stringResource(R.string.devices_signout_sheet_done_title, done.label),
                stringResource(R.string.devices_signout_sheet_done_body))
            // Returning early skips the phone list and the failure view, so the success view
            // stands alone.
            return@J10Page
        }
        LoadableContent(state.phones,
            onRetry = { onEvent(SignoutEvent.Retry) },
            onSignIn = { onEvent(SignoutEvent.SignIn) },
        ) { phones ->
            val chosen = state.selected
            when {
                // An empty list shows only this banner, even if state still holds a selection,
                // because this branch is checked first.
                phones.isEmpty() -> J10Banner(c.info, stringResource(R.string.devices_signout_sheet_none_title),
                    body = stringResource(R.string.devices_signout_sheet_none_body), icon = IxnevelIcons.info)
                // With no selection, every phone is listed unselected and tapping one sends Select
                // with its deviceId.
                chosen == null -> {
                    J10Para(stringResource(R.string.devices_signout_sheet_choose))
                    phones.forEach { d ->
                        Option(d, false, onClick = { onEvent(SignoutEvent.Select(d.deviceId)) })
                    }
                }
                else -> {
                    J10Para(stringResource(R.string.devices_signout_sheet_body, chosen.label), false)
                    // With a single phone the body already names it; with several, the chosen one is shown selected
                    if (phones.size > 1) {
                        phones.forEach { d ->
                            Option(d, d.deviceId == chosen.deviceId,
                                onClick = { onEvent(SignoutEvent.Select(d.deviceId)) })
                        }
                    }
                }
            }
        }
        // This sits outside LoadableContent, so state.failure shows below whatever the phones part
        // renders and is separate from that load state.
        J10FailureView(state.failure,
            onRetry = { onEvent(SignoutEvent.Retry) },
            onSignIn = { onEvent(SignoutEvent.SignIn) })
    }
}

/**
 * When j10Moment returns null, the last-used line is filled with an empty string rather than a
 * time.
 */
@Composable
private fun Option(phone: DevicesDevice, selected: Boolean, onClick: () -> Unit) {
    J10RadioCard(
        phone.label,
        stringResource(R.string.devices_signout_sheet_last_used, j10Moment(phone.lastUsedAt) ?: ""),
        selected,
        true,
        onClick,
    )
}
