/*
 * Renders the team invite confirmation inside a caller-supplied column. A null invite yields only
 * the generic hero. A present invite resolves localized role, channel and expiry text once and
 * reuses it across the hero and the summary card.
 */
package com.ixnevel.merchant.feature.team.invite_sent

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.TeamAssignableRole
import com.ixnevel.merchant.core.net.gen.TeamChannel
import com.ixnevel.merchant.core.net.gen.TeamInvite
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Hero
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.feature.refunds.refund_amount.rv1Day
import com.ixnevel.merchant.feature.team.successkit.DoneCard
import com.ixnevel.merchant.feature.team.successkit.DoneRow
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage

/** Success page content: a plain hero without an invite, otherwise a hero with the invite's details and a summary card. */
internal val inviteSentContent: @Composable ColumnScope.(TeamInvite?) -> Unit = { invite ->
    if (invite == null) {
        Rv1Hero(
            Rv1Tone.Ok,
            IxnevelIcons.check,
            stringResource(R.string.team_invite_sent_title_plain),
            stringResource(R.string.team_invite_sent_body_plain),
        )
    } else {
        // Any role other than Manager falls to the cashier label; this one string feeds both the
        // hero body and the card's role row.
        val role =
            stringResource(
                if (invite.role == TeamAssignableRole.Manager) R.string.team_invite_sent_manager else R.string.team_invite_sent_cashier,
            )
        // The expiry day may come back null; the body below then leaves the expiry sentence out
        // instead of failing.
        val expires = rv1Day(invite.expiresAt, appLanguage())
        // Any channel other than Email reads as SMS.
        val by =
            stringResource(
                if (invite.channel == TeamChannel.Email) R.string.team_invite_sent_by_email else R.string.team_invite_sent_by_sms,
            )
        // With an expiry, the body is the sent sentence, a space, then the expiry sentence with
        // the day wrapped by ltr; without one, it is the sent sentence alone.
        val body =
            stringResource(R.string.team_invite_sent_body, invite.name, by, role) +
                (expires?.let { " " + stringResource(R.string.team_invite_sent_expires, ltr(it)) } ?: "")
        Rv1Hero(
            Rv1Tone.Ok,
            IxnevelIcons.check,
            stringResource(R.string.team_invite_sent_title, invite.name),
            body,
        )
        // The card repeats the already resolved role and shows the masked contact, passed through
        // ltr like the expiry day.
        DoneCard(
            listOf(
                DoneRow(stringResource(R.string.team_invite_sent_role), role),
                DoneRow(stringResource(R.string.team_invite_sent_sent_to), ltr(invite.contactMasked)),
            ),
        )
    }
}
