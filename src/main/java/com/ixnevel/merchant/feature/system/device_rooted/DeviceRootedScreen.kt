/*
 * Shows the screen a merchant sees when the device fails an integrity check, with a description
 * and a suggested remedy for each detected reason. DeviceRootedScreen passes state.board to
 * LoadableContent, which runs the content lambda with the loaded board b and turns retry and
 * sign-in into events. The screen keeps no state of its own: it reads checking and stillUnsafe
 * from DeviceRootedUi and reasons, canUseQr and blocked from the board. Every user action leaves
 * through onEvent as a DeviceRootedEvent, and the reasons list drives both the detected summary
 * and the remedy line.
 */
package com.ixnevel.merchant.feature.system.device_rooted

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.DevicesIntegrityReason
import com.ixnevel.merchant.feature.system.kit.SysIcons
import com.ixnevel.merchant.feature.system.kit.SysBanner
import com.ixnevel.merchant.feature.system.kit.SysCard
import com.ixnevel.merchant.feature.system.kit.SysGhost
import com.ixnevel.merchant.feature.system.kit.SysHero
import com.ixnevel.merchant.feature.system.kit.SysKv
import com.ixnevel.merchant.feature.system.kit.SysLink
import com.ixnevel.merchant.feature.system.kit.SysPage
import com.ixnevel.merchant.feature.system.kit.SysPrimary
import com.ixnevel.merchant.feature.system.kit.SysTone
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.blockedText
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

// ----------------------------------------------------------------- copy maps

/** The string resource describing what was detected. */
private fun detected(r: DevicesIntegrityReason): Int = when (r) {
    // The when has no else branch, so a new DevicesIntegrityReason value will not compile until it
    // is given a string here and in fix.
    DevicesIntegrityReason.Rooted -> R.string.system_device_rooted_d_rooted
    DevicesIntegrityReason.DeveloperOptions -> R.string.system_device_rooted_d_developer
    DevicesIntegrityReason.ScreenRecording -> R.string.system_device_rooted_d_recording
    DevicesIntegrityReason.ModifiedApp -> R.string.system_device_rooted_d_modified
    DevicesIntegrityReason.Unknown -> R.string.system_device_rooted_d_other
}

/**
 * Returns the remedy string for a reason and matches detected case for case. The screen calls it
 * only for the first reason in the list.
 */
private fun fix(r: DevicesIntegrityReason): Int = when (r) {
    DevicesIntegrityReason.Rooted -> R.string.system_device_rooted_f_rooted
    DevicesIntegrityReason.DeveloperOptions -> R.string.system_device_rooted_f_developer
    DevicesIntegrityReason.ScreenRecording -> R.string.system_device_rooted_f_recording
    DevicesIntegrityReason.ModifiedApp -> R.string.system_device_rooted_f_modified
    DevicesIntegrityReason.Unknown -> R.string.system_device_rooted_f_other
}

// --------------------------------------------------------------------- screen

@Composable
fun DeviceRootedScreen(
    state: DeviceRootedUi,
    onEvent: (DeviceRootedEvent) -> Unit,
) = Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
    // The retry and sign-in callbacks belong to LoadableContent's own states. The trailing lambda
    // runs only with a loaded board b.
    LoadableContent(
        state = state.board, onRetry = { onEvent(DeviceRootedEvent.Retry) },
        onSignIn = { onEvent(DeviceRootedEvent.SignIn) },
    ) { b ->
        SysPage(
            actions = {
                b.blocked?.let { blockedText(it) }?.let { msg ->
                    Text(msg, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth(),
                        style = MaterialTheme.typography.bodyMedium, color = IxnevelTheme.colors.muted)
                }
                SysPrimary(
                    label = stringResource(
                        if (state.checking) R.string.system_device_rooted_checking
                        else R.string.system_device_rooted_check_again,
                    ),
                    onClick = { onEvent(DeviceRootedEvent.CheckAgain) },
                    enabled = !state.checking,
                )
                // Offers QR sign-in when the board allows it.
                if (b.canUseQr) {
                    SysGhost(
                        label = stringResource(R.string.system_device_rooted_use_qr),
                        onClick = { onEvent(DeviceRootedEvent.UseQr) },
                    )
                }
            },
        ) {
            // Keeps the hero and SampleChip centred in one column with 8dp between them, separate
            // from the banner and card below.
            Column(
                Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                SysHero(
                    tone = SysTone.Bad, icon = SysIcons.phoneWarn,
                    title = stringResource(R.string.system_device_rooted_title),
                    body = stringResource(R.string.system_device_rooted_body),
                )
                SampleChip()
            }
            // This flag comes from state, not from the board, so the banner can appear even when
            // b.reasons is empty. It sits between the hero and the reasons card.
            if (state.stillUnsafe) {
                SysBanner(
                    tone = SysTone.Bad, icon = IxnevelIcons.alert,
                    title = stringResource(R.string.system_device_rooted_still_title),
                    body = stringResource(R.string.system_device_rooted_still_body),
                )
            }
            // When the list is empty, both the reasons card and the developer-options link are
            // left out.
            if (b.reasons.isNotEmpty()) {
                SysCard {
                    // Every reason is listed in order and joined with ", ". For example, [Rooted,
                    // ScreenRecording] gives the rooted text, a comma, then the recording text.
                    // mono = false shows this value as plain text.
                    SysKv(stringResource(R.string.system_device_rooted_detected),
                        b.reasons.map { stringResource(detected(it)) }.joinToString(", "),
                        mono = false)
                    // Only the first reason's remedy is shown. In the example above only the
                    // rooted remedy appears, so the order of the reasons decides which advice the
                    // user sees.
                    SysKv(stringResource(R.string.system_device_rooted_fix),
                        stringResource(fix(b.reasons.first())))
                }
                // Offers a link to the developer options when they are among the reasons.
                if (b.reasons.contains(DevicesIntegrityReason.DeveloperOptions)) {
                    // The link is nested inside the non-empty check and shows only when
                    // DeveloperOptions is one of the reasons, wherever it falls in the list. Its
                    // click is sent as OpenDeveloperOptions, not handled here.
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                        SysLink(
                            label = stringResource(R.string.system_device_rooted_open_developer),
                            icon = SysIcons.gear,
                            onClick = { onEvent(DeviceRootedEvent.OpenDeveloperOptions) },
                        )
                    }
                }
            }
        }
    }
}
