/*
 * Renders a support chat from a SupportChatUi state and reports every user action as a
 * SupportChatEvent through onEvent, without changing any state itself. SupportChatScreen passes a
 * ChatView to both the page body and Footer, and both branch on whether the conversation is Ended.
 * While the chat is open, the body offers an end link and the footer a draft field with a send
 * button. Once it is Ended, the body shows a closure card and a new-chat link, and the footer
 * offers solved or not-solved actions. Messages go through Message, which picks Divider or Bubble
 * by sender and takes times from clock.
 */
package com.ixnevel.merchant.feature.support.support_chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.SupportConversationState
import com.ixnevel.merchant.core.net.gen.SupportMessage
import com.ixnevel.merchant.core.net.gen.SupportMessageFrom
import com.ixnevel.merchant.core.outcome.MoneyKind
import com.ixnevel.merchant.core.outcome.OutcomeStatus
import com.ixnevel.merchant.core.repo.LockText
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Banner
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Card
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Failure
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Ghost
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Icons
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Kv
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Link
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Page
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Primary
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.MoneyStatusLabel
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * The Support chat screen. From it the merchant ends the chat, marks it solved,
 * opens the linked case or raises a new one, or starts a new chat from the
 * closure view.
 */
@Composable
fun SupportChatScreen(state: SupportChatUi, onEvent: (SupportChatEvent) -> Unit) {
    // Retry and SignIn are wired here and again in Rv1Failure at the bottom of the body, so either
    // place emits the same events.
    Rv1Page(
        title = stringResource(R.string.support_support_chat_title),
        onBack = { onEvent(SupportChatEvent.Back) },
        state = state.loaded,
        onRetry = { onEvent(SupportChatEvent.Retry) },
        onSignIn = { onEvent(SupportChatEvent.SignIn) },
        actions = { Footer(state, it, onEvent) },
    ) { view ->
        val convo = view.conversation
        // Computed once and reused by the end link and the closure section; Queued or any other
        // state counts as not ended.
        val ended = convo.state == SupportConversationState.Ended

        // End chat affordance (top, end).
        if (!ended) {
            // Shown only while the chat is not ended, and disabled while state.busy, like the
            // new-chat link below.
            Rv1Link(
                text = stringResource(R.string.support_support_chat_end),
                onClick = { onEvent(SupportChatEvent.End) },
                icon = Rv1Icons.close,
                modifier = Modifier.align(Alignment.End),
                enabled = !state.busy,
            )
        }

        // Offline warning.
        if (state.offline) {
            // Depends only on state.offline, not on the conversation state, and does not touch the
            // send button, whose enabling looks only at draft and sending.
            Rv1Banner(
                tone = Rv1Tone.Warn,
                icon = IxnevelIcons.alert,
                title = stringResource(R.string.support_support_chat_offline_title),
                body = stringResource(R.string.support_support_chat_offline_body),
            )
        }

        // Shared-context chip — the payment this chat is about.
        convo.context?.let { ctx ->
            Rv1Card {
                // The weighted column takes all remaining width, which keeps the status label
                // pinned to the end of the row.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                    ) {
                        Text(
                            stringResource(R.string.support_support_chat_shared),
                            color = IxnevelTheme.colors.muted,
                            style = MaterialTheme.typography.labelMedium,
                        )
                        // amountMinor is handed to AmountText as it is, with no scaling here.
                        AmountText(ctx.amountMinor, style = MaterialTheme.typography.titleMedium)
                        // The masked card line appears only when present and goes through ltr(),
                        // as every identifier and time in this file does.
                        ctx.cardMasked?.let {
                            Text(
                                it.ltr(),
                                color = IxnevelTheme.colors.muted,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                    // The context status is always read as a payment outcome, because
                    // MoneyKind.PAYMENT is fixed here whatever the status value is.
                    MoneyStatusLabel(
                        OutcomeStatus.of(MoneyKind.PAYMENT, ctx.status),
                    )
                }
            }
        }

        // "Waiting for an agent" — only while queued.
        if (convo.state == SupportConversationState.Queued) {
            Rv1Card {
                Column(
                    modifier = Modifier.padding(vertical = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Text(
                        stringResource(R.string.support_support_chat_queue_title),
                        style = MaterialTheme.typography.titleSmall,
                    )
                    // No wait line appears without an estimate. Minutes round up and never drop
                    // below one: 61 s gives (61+59)/60 = 2, 60 s gives 1, and 0 s gives 0, which
                    // is coerced to 1.
                    view.initialEta?.let { seconds ->
                        val minutes = ((seconds + 59) / 60).coerceAtLeast(1)
                        // minutes serves both as the plural quantity and as the format argument.
                        Text(
                            pluralStringResource(
                                R.plurals.support_support_chat_queue_wait,
                                minutes,
                                minutes,
                            ),
                            color = IxnevelTheme.colors.muted,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
        }

        // The thread.
        view.messages.forEach { m -> Message(m) }

        // Typing indicator — only while an agent is typing.
        val typingName = convo.agent?.displayName
        // Needs both an agent display name and view.agentTyping, so typing with no assigned agent shows
        // nothing. time is null, so the bubble has no time line.
        if (typingName != null && view.agentTyping) {
            Bubble(
                text = stringResource(R.string.support_support_chat_typing, typingName),
                mine = false,
                time = null,
            )
        }

        // Chat closed divider + closure.
        if (ended) {
            // A missing or unparseable endedAt becomes an empty string, so the ended divider still
            // renders, just without a time.
            val at = convo.endedAt?.let(::clock).orEmpty()
            Divider(stringResource(R.string.support_support_chat_ended, at.ltr()))
            // Both rows are optional, so the card can render with no rows when there is neither a
            // linked case nor a transcript.
            Rv1Card {
                convo.linkedComplaint?.let { linked ->
                    Rv1Kv(
                        label = stringResource(R.string.support_support_chat_case),
                        value = linked.complaintRef.ltr(),
                        bold = true,
                        divider = false,
                    )
                }
                // The divider is requested only when the case row above is also shown.
                convo.transcriptSentToMasked?.let { sentTo ->
                    Rv1Kv(
                        label = stringResource(R.string.support_support_chat_transcript),
                        value = stringResource(R.string.support_support_chat_transcript_to, sentTo.ltr()),
                        divider = convo.linkedComplaint != null,
                    )
                }
            }
            // Starting a new chat is offered only from the ended view and is disabled while
            // state.busy.
            Rv1Link(
                text = stringResource(R.string.support_support_chat_new_chat),
                onClick = { onEvent(SupportChatEvent.NewChat) },
                icon = J2Icons.chat,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                enabled = !state.busy,
            )
        }

        // Placed last, so any state.failure shows below the thread in both open and ended views.
        Rv1Failure(
            failure = state.error,
            onRetry = { onEvent(SupportChatEvent.Retry) },
            onSignIn = { onEvent(SupportChatEvent.SignIn) },
        )
    }
}

/**
 * Branches on the same Ended check as the body, so footer and body always switch together.
 */
@Composable
private fun Footer(state: SupportChatUi, view: ChatView, onEvent: (SupportChatEvent) -> Unit) {
    val convo = view.conversation
    if (convo.state == SupportConversationState.Ended) {
        // Solved is always offered once the chat has ended.
        Rv1Primary(
            text = stringResource(R.string.support_support_chat_solved),
            onClick = { onEvent(SupportChatEvent.Solved) },
        )
        // Exactly one not-solved action appears: SeeCase when a complaint is linked, otherwise
        // RaiseComplaint.
        if (convo.linkedComplaint != null) {
            Rv1Ghost(
                stringResource(R.string.support_support_chat_not_solved_case),
                { onEvent(SupportChatEvent.SeeCase) },
            )
        } else {
            Rv1Ghost(
                stringResource(R.string.support_support_chat_not_solved_new),
                { onEvent(SupportChatEvent.RaiseComplaint) },
            )
        }
    } else {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The field is controlled: its value always comes from state.draft, and each keystroke
            // only emits Draft, so the text changes on screen only once the new draft is fed back
            // into state.
            OutlinedTextField(
                value = state.draft,
                onValueChange = { onEvent(SupportChatEvent.Draft(it)) },
                modifier = Modifier.weight(1f),
                placeholder = { supportChatInputLabel() },
                singleLine = true,
                shape = RoundedCornerShape(24.dp),
            )
            // Send carries no text, so the message is whatever draft the state holds. A blank
            // draft such as "   " or an in-flight send keeps the button disabled.
            IconButton(
                onClick = { onEvent(SupportChatEvent.Send) },
                enabled = state.draft.isNotBlank() && !state.sending,
            ) {
                supportChatSendIcon()
            }
        }
    }
}

@Composable
private fun Message(m: SupportMessage) {
    // System messages show as centred divider text, Merchant messages as own bubbles at the end,
    // and any other sender as bubbles at the start. sentAt that fails to parse just drops the
    // time.
    when (m.from) {
        SupportMessageFrom.System -> Divider(m.text)
        SupportMessageFrom.Merchant -> Bubble(m.text, mine = true, time = clock(m.sentAt))
        else -> Bubble(m.text, mine = false, time = clock(m.sentAt))
    }
}

/**
 * A timestamp reduced to a Karachi clock time. Null when it does not parse, so
 * no time is shown.
 */
private fun clock(iso: String): String? =
    runCatching { LockText.karachiClock(iso) }.getOrNull()

/**
 * The two lines have equal weight and split the leftover width, which centres the label between
 * them.
 */
@Composable
private fun Divider(text: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both sides use the same colour and weight, so changing one without the other moves the
        // label off centre.
        HorizontalDivider(modifier = Modifier.weight(1f), color = IxnevelTheme.colors.line)
        Text(text, color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.labelMedium)
        HorizontalDivider(modifier = Modifier.weight(1f), color = IxnevelTheme.colors.line)
    }
}

@Composable
private fun Bubble(text: String, mine: Boolean, time: String?) {
    val colors = IxnevelTheme.colors
    // mine only decides the side and the colours; width and shape are the same for both sides.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = if (mine) Arrangement.End else Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The width is capped at 300 dp. background comes before padding, so the coloured rounded
        // shape covers the padded area rather than just the text.
        Column(
            modifier = Modifier
                .widthIn(max = 300.dp)
                .background(
                    if (mine) colors.accent.content else MaterialTheme.colorScheme.surface,
                    RoundedCornerShape(18.dp),
                )
                .padding(horizontal = 14.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Own bubbles invert the palette, with surface-coloured text on colors.accent.content;
            // other bubbles use ink on surface.
            Text(
                text,
                color = if (mine) MaterialTheme.colorScheme.surface else colors.ink,
                style = MaterialTheme.typography.bodyMedium,
            )
            // The time line is left out when time is null, as with the typing bubble or an
            // unparseable timestamp.
            time?.let {
                Text(
                    it.ltr(),
                    color = if (mine) MaterialTheme.colorScheme.surface else colors.muted,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}
