/*
 * Renders the merchant's support tickets page and turns every user action into a
 * SupportTicketsEvent sent to onEvent. SupportTicketsScreen passes state.loaded to Rv1Page along
 * with back, retry, sign-in and new-complaint callbacks. It builds the body from the view it gets
 * back: cards for open and closed tickets, an info banner, two links and a failure slot. Each
 * ticket is drawn by ComplaintRow, which formats the last-updated day and picks the row tone from
 * whether the ticket's state counts as closed.
 */
package com.ixnevel.merchant.feature.support.support_tickets

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.ComplaintsListItem
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Banner
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Card
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Failure
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Label
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Link
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Page
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Primary
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.feature.refunds.refund_amount.rv1Day
import com.ixnevel.merchant.feature.support.support_chat.J2Icons
import com.ixnevel.merchant.feature.support.support_chat.J2Row
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Support Tickets screen: the merchant's complaints split into open and closed lists.
 *   - Ticket row tap → `SupportTicketsEvent.Open(complaintId)`
 *   - `NewComplaint` → start a new complaint
 *   - `HowEscalationWorks` → explanation of escalation
 *   - `Chat` → support chat (disabled while busy)
 */
@Composable
fun SupportTicketsScreen(
    state: SupportTicketsUi,
    onEvent: (SupportTicketsEvent) -> Unit,
) = Rv1Page(
    title = stringResource(R.string.support_support_tickets_title),
    onBack = { onEvent(SupportTicketsEvent.Back) },
    state = state.loaded,
    onRetry = { onEvent(SupportTicketsEvent.Retry) },
    onSignIn = { onEvent(SupportTicketsEvent.SignIn) },
    actions = { Rv1Primary(stringResource(R.string.support_support_tickets_new), { onEvent(SupportTicketsEvent.NewComplaint) }) },
) { view ->
    if (view.open.isEmpty() && view.closed.isEmpty()) {
        // The empty message appears only when both lists are empty; if just one is empty, that
        // section is left out and no message is shown.
        Text(
            text = stringResource(R.string.support_support_tickets_none),
            modifier = Modifier.padding(top = 8.dp),
            style = MaterialTheme.typography.bodyMedium,
            color = IxnevelTheme.colors.muted,
        )
    }

    if (view.open.isNotEmpty()) {
        // The list size is the format argument, so with three open tickets the label is formatted
        // with 3.
        Rv1Label(stringResource(R.string.support_support_tickets_open, view.open.size))
        Rv1Card {
            // Passing index > 0 as the divider flag means the first row of a card has no divider;
            // three tickets give false, true, true.
            view.open.forEachIndexed { index, ticket ->
                ComplaintRow(ticket, index > 0, onEvent)
            }
        }
    }

    if (view.closed.isNotEmpty()) {
        Rv1Label(stringResource(R.string.support_support_tickets_closed, view.closed.size))
        Rv1Card {
            // The index restarts at zero for this card, so the first closed row also has no
            // divider.
            view.closed.forEachIndexed { index, ticket ->
                ComplaintRow(ticket, index > 0, onEvent)
            }
        }
    }

    // The banner and the links below are drawn whatever the list contents, including when both
    // lists are empty.
    Rv1Banner(
        tone = Rv1Tone.Info,
        icon = IxnevelIcons.info,
        title = stringResource(R.string.support_support_tickets_unhappy_title),
        body = stringResource(R.string.support_support_tickets_unhappy_body),
    )

    Rv1Link(stringResource(R.string.support_support_tickets_how), {
        onEvent(SupportTicketsEvent.HowEscalationWorks)
    })
    // Chat link is disabled while an action is in progress.
    Rv1Link(
        text = stringResource(R.string.support_support_tickets_chat),
        onClick = { onEvent(SupportTicketsEvent.Chat) },
        icon = J2Icons.Chat, enabled = !state.busy,
    )
    // The failure is drawn last from state.failure, which is separate from state.loaded, and it
    // sends the same Retry and SignIn events as the page.
    Rv1Failure(state.failure, { onEvent(SupportTicketsEvent.Retry) }, { onEvent(SupportTicketsEvent.SignIn) })
}

/**
 * One complaint row: chat icon + title + a sub-line built from the complaint ref and the
 * last-updated day, with the complaint's [ComplaintStatePill] as the trailing pill.
 */
@Composable
private fun ComplaintRow(
    ticket: ComplaintsListItem,
    divider: Boolean,
    onEvent: (SupportTicketsEvent) -> Unit,
) {
    // When rv1Day returns null, day becomes an empty string so the sub-line still formats;
    // otherwise the day passes through ltr, like the complaint ref.
    val day = rv1Day(ticket.updatedAt, appLanguage())?.let { ltr(it) } ?: ""
    // Closed tickets get the Ok tone and all others Accent; a row tap sends complaintId, not
    // complaintRef.
    J2Row(
        icon = J2Icons.Chat,
        title = ticket.title,
        sub = stringResource(R.string.support_support_tickets_row_sub, ltr(ticket.complaintRef), day),
        tone = if (ticket.state.isClosed()) Rv1Tone.Ok else Rv1Tone.Accent,
        onClick = { onEvent(SupportTicketsEvent.Open(ticket.complaintId)) },
        divider = divider,
        trailing = { ComplaintStatePill(ticket.state) },
    )
}
