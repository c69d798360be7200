/*
 * Renders a page with a shield hero, an optional role-specific paragraph and a footer with Home
 * and Log out buttons. Every tap is passed to the caller as a SetCashierViewEvent, and the screen
 * holds no state of its own.
 */
package com.ixnevel.merchant.feature.team.set_cashier_view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.session.Role
import com.ixnevel.merchant.feature.settings.settings.StGhost
import com.ixnevel.merchant.feature.settings.settings.StHero
import com.ixnevel.merchant.feature.settings.settings.StPage
import com.ixnevel.merchant.feature.settings.settings.StPara
import com.ixnevel.merchant.feature.settings.settings.StPrimary
import com.ixnevel.merchant.feature.settings.settings.neutral
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
fun SetCashierViewScreen(role: Role, onEvent: (SetCashierViewEvent) -> Unit) {
    StPage(
        title = null,
        onBack = { onEvent(SetCashierViewEvent.Home) },
        footer = {
            StPrimary(
                stringResource(R.string.team_set_cashier_view_home),
                onClick = { onEvent(SetCashierViewEvent.Home) },
            )
            StGhost(
                stringResource(R.string.team_set_cashier_view_logout),
                onClick = { onEvent(SetCashierViewEvent.LogOut) },
            )
        },
    ) {
        // Owners get no extra role-specific paragraph.
        val secondaryRes = when (role) {
            // The when is used as a value, so it must cover every Role; adding a Role value stops
            // compilation until it gets a branch here.
            Role.CASHIER -> R.string.team_set_cashier_view_cashier
            Role.MANAGER -> R.string.team_set_cashier_view_manager
            Role.OWNER -> null
        }
        // The hero's headline and body are the same for every role; only the paragraph below it
        // changes.
        StHero(
            tone = IxnevelTheme.colors.neutral(),
            icon = IxnevelIcons.shield,
            title = stringResource(R.string.set_cashier_view_title),
            body = stringResource(R.string.set_cashier_view_body),
        )
        // For OWNER the resource is null, so no paragraph is drawn at all rather than an empty
        // one.
        secondaryRes?.let { StPara(stringResource(it)) }
    }
}
