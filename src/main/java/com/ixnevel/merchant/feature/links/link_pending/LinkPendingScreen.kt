/*
 * Renders the detail screen of an unpaid payment link. It shows an amount card with a waiting pill
 * and a recipient line, an optional failed-attempt warning, the server-provided timeline, notices
 * and failures, and a bottom action row. Everything shown comes from LinkPendingUi, and every user
 * action leaves as a LinkPendingEvent through onEvent; the screen keeps no state of its own.
 * Ap1Page receives the loaded PaymentLinksDetail and passes it both to the content lambda and to
 * Actions. TimelineStep turns each server step into an Ap1Step, using channelWord for channel
 * names, and Half lays out the equal-width action buttons.
 */
package com.ixnevel.merchant.feature.links.link_pending

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.net.gen.PaymentLinksAttemptCategory
import com.ixnevel.merchant.core.net.gen.PaymentLinksBankStepKind
import com.ixnevel.merchant.core.net.gen.PaymentLinksChannel
import com.ixnevel.merchant.core.net.gen.PaymentLinksDetail
import com.ixnevel.merchant.core.net.gen.PaymentLinksLinkDetailRemindBlockedReason
import com.ixnevel.merchant.core.net.gen.PaymentLinksTimelineStep
import com.ixnevel.merchant.core.net.gen.PaymentLinksTimelineStepState
import com.ixnevel.merchant.core.net.gen.PaymentLinksTimelineStepStep
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Banner
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Card
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Failure
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Icons
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Link
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Page
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Pill
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Step
import com.ixnevel.merchant.feature.accept.pay_method.Ap1StepState
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Tone
import com.ixnevel.merchant.feature.accept.pay_method.ap1Clock
import com.ixnevel.merchant.feature.accept.pay_method.ap1DateTime
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
fun LinkPendingScreen(state: LinkPendingUi, onEvent: (LinkPendingEvent) -> Unit) {
    // Each remember(onEvent) returns the same lambda instance for as long as onEvent stays the
    // same, so Ap1Page is not handed a fresh callback on every recomposition.
    Ap1Page(
        title = stringResource(R.string.links_link_pending_title),
        onBack = remember(onEvent) { { onEvent(LinkPendingEvent.Back) } },
        loaded = state.loaded,
        onRetry = remember(onEvent) { { onEvent(LinkPendingEvent.Retry) } },
        onSignIn = remember(onEvent) { { onEvent(LinkPendingEvent.SignIn) } },
        footer = { detail -> Actions(detail, state.busy, onEvent) },
    ) { detail ->
        val link = detail.paymentLink
        // The language is read once here and passed to every TimelineStep, so all timeline dates
        // format the same way.
        val lang = appLanguage()

        // Non-null parts are joined with " · ". For example, name N with no customer destination
        // but a sent destination D gives "N · D". With neither a name nor any destination, the
        // joined string is empty, takeIf turns it into null, and the description is used instead.
        // If the description is also null, no line is drawn.
        Ap1Card {
            Row(
                Modifier.fillMaxWidth().padding(top = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AmountText(link.amountMinor, style = MaterialTheme.typography.headlineMedium)
                Ap1Pill(stringResource(R.string.links_link_pending_waiting), Ap1Tone.Warn)
            }
            // Who it's with — the recipient name where the detail gives one, the
            // payment description otherwise.
            // The to-line uses the recipient name and its masked destination.
            val withWho = listOfNotNull(link.customer?.name, link.customer?.maskedDestination ?: link.sent?.maskedDestination)
                .joinToString(" · ").takeIf { it.isNotEmpty() }
            (withWho?.let { stringResource(R.string.links_link_pending_to, it.ltr()) } ?: link.description)?.let { who ->
                Text(
                    who,
                    Modifier.fillMaxWidth().padding(top = 4.dp, bottom = 12.dp),
                    color = IxnevelTheme.colors.muted,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }

        // The attempt notice shows when the latest recorded attempt was not
        // turned away for the link being already paid.
        if (link.attempts.isNotEmpty() &&
            link.attempts.last().category != PaymentLinksAttemptCategory.LinkAlreadyPaid
        ) {
            // Only the last attempt is checked, so earlier LinkAlreadyPaid entries do not hide the
            // notice. The banner and the see-attempt link appear and disappear together.
            Ap1Banner(
                tone = Ap1Tone.Warn,
                icon = IxnevelIcons.alert,
                title = stringResource(R.string.links_link_pending_attempt_title),
                body = stringResource(R.string.links_link_pending_attempt_body),
            )
            Ap1Link(
                text = stringResource(R.string.links_link_pending_attempt_see),
                onClick = remember(onEvent) { { onEvent(LinkPendingEvent.SeeAttempt) } },
            )
        }

        // Rows follow the order of detail.timeline. Unknown steps draw nothing, so the card can
        // hold fewer rows than the list has entries.
        Ap1Card {
            // Built from the timeline the server sent.
            detail.timeline.forEach { TimelineStep(it, detail, lang) }
        }

        // The notice comes from the UI state rather than from the detail, and it shows as a
        // title-only info banner.
        state.detail?.let {
            Ap1Banner(tone = Ap1Tone.Info, icon = IxnevelIcons.info, title = it, body = null)
        }
        // The Retry and SignIn events are the same ones given to Ap1Page, so a failure shown over
        // loaded content recovers through the same handlers as a failed load.
        Ap1Failure(
            state.failure,
            onRetry = remember(onEvent) { { onEvent(LinkPendingEvent.Retry) } },
            onSignIn = remember(onEvent) { { onEvent(LinkPendingEvent.SignIn) } },
        )

        Text(
            stringResource(R.string.links_link_pending_leave),
            Modifier.fillMaxWidth(),
            color = IxnevelTheme.colors.muted,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )

        // Modifier.align with a horizontal alignment only resolves inside a ColumnScope, which
        // means the content lambda runs as a column.
        Ap1Link(
            text = stringResource(R.string.links_link_pending_customer_view),
            onClick = remember(onEvent) { { onEvent(LinkPendingEvent.SeeCustomerView) } },
            icon = Ap1Icons.eye,
            modifier = Modifier.align(Alignment.CenterHorizontally),
        )
    }
}

/** The channel word used inside the timeline's step sentences. */
@Composable
private fun channelWord(channel: PaymentLinksChannel?): String = stringResource(
    when (channel) {
        // A null channel falls through to else and gives the generic word. For example, a Shared
        // step with no via and no sent channel reads with the "other" wording.
        PaymentLinksChannel.Whatsapp -> R.string.links_link_pending_via_whatsapp
        PaymentLinksChannel.Sms -> R.string.links_link_pending_via_sms
        PaymentLinksChannel.Email -> R.string.links_link_pending_via_email
        PaymentLinksChannel.Copy -> R.string.links_link_pending_via_copy
        PaymentLinksChannel.DeviceShare -> R.string.links_link_pending_via_share
        else -> R.string.links_link_pending_via_other
    },
)

/**
 * One row of the server's timeline.
 */
@Composable
private fun TimelineStep(
    step: PaymentLinksTimelineStep,
    detail: PaymentLinksDetail,
    lang: AppLanguage,
) {
    val link = detail.paymentLink
    // The timestamp is null when ap1DateTime gives null, and in that case the step receives null
    // as its sub-line.
    val at = ap1DateTime(step.at, lang)?.ltr()
    val state = when (step.state) {
        PaymentLinksTimelineStepState.Done -> Ap1StepState.Done
        PaymentLinksTimelineStepState.Now -> Ap1StepState.Now
        PaymentLinksTimelineStepState.Todo -> Ap1StepState.Todo
        PaymentLinksTimelineStepState.Unknown -> Ap1StepState.Todo
    }
    when (step.step) {
        PaymentLinksTimelineStepStep.LinkCreated -> Ap1Step(state, stringResource(R.string.links_link_pending_s_created), at)
        PaymentLinksTimelineStepStep.Shared -> {
            // The step's own channel takes priority, and the link's sent channel is the fallback.
            val via = step.via ?: link.sent?.channel
            Ap1Step(state, stringResource(R.string.links_link_pending_s_sent, channelWord(via)), at)
        }
        PaymentLinksTimelineStepStep.Reminded -> {
            // Date and channel come from the recorded reminder; the event's own
            // time is used only when there is none.
            val reminder = link.reminder
            // When a reminder is present, its sentAt and via are used and the event time is
            // ignored. If sentAt cannot be formatted, the date slot is filled with an empty
            // string, but the sub-line is still shown.
            val sub = reminder?.let {
                stringResource(
                    R.string.links_link_pending_s_reminded_sub,
                    ap1DateTime(it.sentAt, lang)?.ltr().orEmpty(),
                    channelWord(it.via),
                )
            } ?: at
            Ap1Step(state, stringResource(R.string.links_link_pending_s_reminded), sub)
        }
        PaymentLinksTimelineStepStep.Opened -> Ap1Step(state, stringResource(R.string.links_link_pending_s_opened), at)
        // AttemptFailed always draws as Warn, whatever state the server sent.
        PaymentLinksTimelineStepStep.AttemptFailed -> Ap1Step(Ap1StepState.Warn, stringResource(R.string.links_link_pending_s_failed), at)
        PaymentLinksTimelineStepStep.Waiting -> {
            // The Waiting row shows the link's expiry instead of its own time. If expiresAt cannot
            // be formatted, the row has no sub-line.
            val expires = ap1DateTime(link.expiresAt, lang)?.ltr()?.let {
                stringResource(R.string.links_link_pending_s_expires, it)
            }
            Ap1Step(state, stringResource(R.string.links_link_pending_s_waiting), expires)
        }
        PaymentLinksTimelineStepStep.PaymentReceived -> Ap1Step(state, stringResource(R.string.links_link_pending_s_received), at)
        PaymentLinksTimelineStepStep.ReachesBank -> {
            // NextPayout gets a date line only when expectedOn is present, formatted through
            // KarachiTime.date. PayoutsHeld gets the held message. Any other kind leaves the
            // sub-line null.
            val sub = when (detail.bankStep.kind) {
                PaymentLinksBankStepKind.NextPayout ->
                    detail.bankStep.expectedOn?.let {
                        stringResource(R.string.links_link_pending_s_bank_on, KarachiTime.date(it, lang).ltr())
                    }
                PaymentLinksBankStepKind.PayoutsHeld -> stringResource(R.string.links_link_pending_s_bank_held)
                else -> null
            }
            Ap1Step(state, stringResource(R.string.links_link_pending_s_bank), sub)
        }
        PaymentLinksTimelineStepStep.Cancelled -> Ap1Step(state, stringResource(R.string.links_link_pending_s_cancelled), at)
        PaymentLinksTimelineStepStep.Expired -> Ap1Step(state, stringResource(R.string.links_link_pending_s_expired), at)
        // Unknown steps are skipped entirely, not drawn as a placeholder.
        PaymentLinksTimelineStepStep.Unknown -> Unit
    }
}

/**
 * Draws at most two buttons in one row: an optional reminder-side button and an optional cancel
 * button.
 */
@Composable
private fun ColumnScope.Actions(detail: PaymentLinksDetail, busy: Boolean, onEvent: (LinkPendingEvent) -> Unit) {
    // ap1Clock turns nextAllowedAt into the time shown in the "remind after" label. With no
    // reminder or no nextAllowedAt, earliest stays null.
    val link = detail.paymentLink
    // Remind, share or a disabled "remind after" hint on one half; cancel on the
    // other when allowed.
    val earliest = link.reminder?.nextAllowedAt?.let { ap1Clock(it) }
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Branches are checked in order, so canRemind wins over any blocked reason. Because there
        // is no else, nothing is drawn when none match. For example, TooSoon with a null
        // nextAllowedAt draws no remind-side button. The row then holds only cancel, or is empty
        // when canCancel is false.
        when {
            link.canRemind -> {
                // While busy, the label switches to the in-progress text and the button is
                // disabled, which stops a second Remind event.
                Half(
                    stringResource(
                        if (busy) R.string.links_link_pending_reminding else R.string.links_link_pending_remind,
                    ),
                    enabled = !busy,
                    onClick = remember(onEvent) { { onEvent(LinkPendingEvent.Remind) } },
                )
            }
            link.remindBlockedReason == PaymentLinksLinkDetailRemindBlockedReason.NoKnownRecipient -> {
                Half(
                    stringResource(R.string.links_link_pending_share),
                    enabled = true,
                    onClick = remember(onEvent) { { onEvent(LinkPendingEvent.ShareLink) } },
                )
            }
            link.remindBlockedReason == PaymentLinksLinkDetailRemindBlockedReason.TooSoon && earliest != null -> {
                // The button is disabled, so its empty click handler is never called, and it does
                // not need to be remembered.
                Half(stringResource(R.string.links_link_pending_remind_after, earliest.ltr()), enabled = false, onClick = {})
            }
        }
        // Cancel is also disabled while busy, so a cancel cannot start while another request is in
        // progress.
        if (link.canCancel) {
            Half(
                stringResource(R.string.links_link_pending_cancel),
                enabled = !busy,
                danger = true,
                onClick = remember(onEvent) { { onEvent(LinkPendingEvent.Cancel) } },
            )
        }
    }
}

/**
 * weight(1f) gives every Half an equal share of the row: one button alone fills the width, and two
 * split it evenly.
 */
@Composable
private fun RowScope.Half(text: String, enabled: Boolean, danger: Boolean = false, onClick: () -> Unit) {
    // The minimum height keeps each button at least 48 dp tall even when its label is short.
    OutlinedButton(
        onClick,
        Modifier.weight(1f).heightIn(min = 48.dp),
        enabled = enabled,
        shape = CircleShape,
    ) {
        // Color.Unspecified makes Text use the button's own content colour, so the normal and
        // disabled looks come from OutlinedButton.
        Text(
            text,
            style = MaterialTheme.typography.labelLarge,
            // The danger colour applies only while the button is enabled.
            color = if (danger && enabled) IxnevelTheme.colors.bad.content else Color.Unspecified,
            textAlign = TextAlign.Center,
        )
    }
}
