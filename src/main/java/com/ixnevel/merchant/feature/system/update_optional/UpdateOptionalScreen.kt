/*
 * Renders the optional-update offer from an UpdateOptionalUi: LoadableContent unwraps the offer,
 * whose latest version sits beside the installed one, with the release notes when the server
 * sends them. Update now and Later leave only as UpdateOptionalEvents.
 */
package com.ixnevel.merchant.feature.system.update_optional

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.system.kit.SysCard
import com.ixnevel.merchant.feature.system.kit.SysGhost
import com.ixnevel.merchant.feature.system.kit.SysHero
import com.ixnevel.merchant.feature.system.kit.SysIcons
import com.ixnevel.merchant.feature.system.kit.SysKv
import com.ixnevel.merchant.feature.system.kit.SysPage
import com.ixnevel.merchant.feature.system.kit.SysPrimary
import com.ixnevel.merchant.feature.system.kit.SysTone
import com.ixnevel.merchant.feature.system.kit.appVersion
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** The optional-update offer. */
@Composable
fun UpdateOptionalScreen(uiState: UpdateOptionalUi, onEvent: (UpdateOptionalEvent) -> Unit) {
    // LoadableContent unwraps uiState.offer and hands the offer to the trailing lambda, so the
    // page below can read its fields directly; retry and sign-in from the shared states leave as
    // UpdateOptionalEvent.Retry and SignIn.
    LoadableContent(
        state = uiState.offer,
        onRetry = { onEvent(UpdateOptionalEvent.Retry) },
        onSignIn = { onEvent(UpdateOptionalEvent.SignIn) },
    ) { offer ->
        SysPage(
            actions = {
                SysPrimary(stringResource(R.string.system_update_optional_update), { onEvent(UpdateOptionalEvent.UpdateNow) })
                SysGhost(stringResource(R.string.system_update_optional_later), { onEvent(UpdateOptionalEvent.Later) })
            },
        ) {
            // The body string takes offer.latestVersion as its format argument, passed through
            // ltr() like every version shown on this screen.
            SysHero(
                tone = SysTone.Accent,
                icon = SysIcons.download,
                title = stringResource(R.string.system_update_optional_title),
                body = stringResource(R.string.system_update_optional_body, offer.latestVersion.ltr()),
            )
            // The installed version sits above the latest one, so the two can be read side by
            // side.
            SysCard {
                // Only this first row passes divider = false; the second row keeps SysKv's
                // default.
                SysKv(stringResource(R.string.system_update_required_yours), appVersion.ltr(), divider = false)
                SysKv(stringResource(R.string.system_update_required_latest), offer.latestVersion.ltr())
            }
            // Release notes are optional: a null notes value leaves the Text out entirely, while
            // an empty string would still draw an empty line.
            offer.notes?.let {
                Text(it, color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}
