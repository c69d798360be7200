/*
 * Chooses a hero for the user's membership status in the shop, then shows a card with the shop
 * name and the user's role, all read from one MeResponse. The lambda runs in a ColumnScope, so the
 * hero and the card stack in the caller's column in that order. The shop name is read once and
 * used in both the hero body and the card.
 */
package com.ixnevel.merchant.feature.team.team_access_revoked

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.AuthRole
import com.ixnevel.merchant.core.net.gen.MeResponse
import com.ixnevel.merchant.core.net.gen.MeResponseMembershipStatus
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Card
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Hero
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Kv
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.feature.support.support_chat.J2Icons
import com.ixnevel.merchant.ui.components.IxnevelIcons

/**
 * Status-aware hero followed by a card with the shop name and the user's role.
 */
internal val teamAccessRevokedPageContent: @Composable ColumnScope.(MeResponse) -> Unit =
    { me ->
        val shop = me.shop.name

        when (me.membership.status) {
            // Paused, Removed and Active pass the shop name into their body string as a format
            // argument, so those strings need a matching placeholder. The Unknown body takes no
            // argument.
            MeResponseMembershipStatus.Paused -> Rv1Hero(
                tone = Rv1Tone.Warn,
                icon = J2Icons.pause,
                title = stringResource(R.string.team_team_access_revoked_paused_title),
                body = stringResource(R.string.team_team_access_revoked_paused_body, shop),
            )
            MeResponseMembershipStatus.Removed -> Rv1Hero(
                tone = Rv1Tone.Neutral,
                icon = IxnevelIcons.user,
                title = stringResource(R.string.team_team_access_revoked_removed_title),
                body = stringResource(R.string.team_team_access_revoked_removed_body, shop),
            )
            MeResponseMembershipStatus.Active -> Rv1Hero(
                tone = Rv1Tone.Ok,
                icon = IxnevelIcons.check,
                title = stringResource(R.string.team_team_access_revoked_back_title),
                body = stringResource(R.string.team_team_access_revoked_back_body, shop),
            )
            // Unknown status: show a "checking" hero instead of a paused one.
            MeResponseMembershipStatus.Unknown -> Rv1Hero(
                tone = Rv1Tone.Warn,
                icon = IxnevelIcons.clock,
                title = stringResource(R.string.team_team_access_revoked_checking_title),
                body = stringResource(R.string.team_team_access_revoked_checking_body),
            )
        }

        Rv1Card {
            Rv1Kv(stringResource(R.string.team_team_access_revoked_shop), shop, mono = false)
            // This when is used as a value and has no else branch, so it must cover every
            // AuthRole. A new role stops the build until it gets a string here. Unknown maps to
            // the "other" role label.
            val roleRes = when (me.user.role) {
                AuthRole.Owner -> R.string.team_team_access_revoked_role_owner
                AuthRole.Manager -> R.string.team_team_access_revoked_role_manager
                AuthRole.Cashier -> R.string.team_team_access_revoked_role_cashier
                AuthRole.Unknown -> R.string.team_team_access_revoked_role_other
            }
            // The role row shows the string resolved from roleRes, not the raw enum name.
            Rv1Kv(stringResource(R.string.team_team_access_revoked_role), stringResource(roleRes))
        }
    }
