/*
 * Renders the detail screen for a payment link that had a failed payment attempt, built on
 * A2LoadedPage, which receives the load state, retry and sign-in callbacks and hands each slot the
 * loaded FailedLink page. The actions slot picks remind, a disabled "remind after" button, share
 * and cancel from the link's flags. The body shows the amount with a status pill, a recipient
 * line, the timeline built by describe and stepState, and any notice or failure held in state.
 * Every tap only sends a LinkAttemptFailedEvent through onEvent, and nothing here changes state
 * itself. The small helpers at the end map network enums to string resource ids, so Unknown values
 * still get a label.
 */
package com.ixnevel.merchant.feature.links.link_attempt_failed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.net.gen.PaymentLinksAttemptCategory
import com.ixnevel.merchant.core.net.gen.PaymentLinksBankStepKind
import com.ixnevel.merchant.core.net.gen.PaymentLinksChannel
import com.ixnevel.merchant.core.net.gen.PaymentLinksLinkDetailRemindBlockedReason
import com.ixnevel.merchant.core.net.gen.PaymentLinksStatus
import com.ixnevel.merchant.core.net.gen.PaymentLinksTimelineStep
import com.ixnevel.merchant.core.net.gen.PaymentLinksTimelineStepState
import com.ixnevel.merchant.core.net.gen.PaymentLinksTimelineStepStep
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.accept.accept2kit.A2Icons
import com.ixnevel.merchant.feature.accept.accept2kit.A2Step
import com.ixnevel.merchant.feature.accept.accept2kit.A2Card
import com.ixnevel.merchant.feature.accept.accept2kit.A2Failure
import com.ixnevel.merchant.feature.accept.accept2kit.A2Ghost
import com.ixnevel.merchant.feature.accept.accept2kit.A2LoadedPage
import com.ixnevel.merchant.feature.accept.accept2kit.A2Pill
import com.ixnevel.merchant.feature.accept.accept2kit.A2Primary
import com.ixnevel.merchant.feature.accept.accept2kit.A2Secondary
import com.ixnevel.merchant.feature.accept.accept2kit.A2StepRow
import com.ixnevel.merchant.feature.accept.accept2kit.momentOf
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.ui.theme.poppins

/**
 * Stateless: it reads loaded, busy, notice and failure from state, and the caller owns every
 * change that follows an event.
 */
@Composable
fun LinkAttemptFailedScreen(state: LinkAttemptFailedUi, onEvent: (LinkAttemptFailedEvent) -> Unit) {
    // Read once here and passed down, so stamp, momentOf and the payout date all format in the
    // same app language.
    val language = appLanguage()
    val title = stringResource(R.string.links_link_attempt_failed_title)
    A2LoadedPage(
        title = title,
        onBack = { onEvent(LinkAttemptFailedEvent.Back) },
        state = state.loaded,
        onRetry = { onEvent(LinkAttemptFailedEvent.Retry) },
        onSignIn = { onEvent(LinkAttemptFailedEvent.SignIn) },
        actions = { page ->
            val link = page.detail.paymentLink
            if (link.canRemind) {
                // Shown only while the link reports canRemind. The busy flag here is the same one
                // that disables cancel below.
                A2Primary(
                    text = stringResource(R.string.links_link_attempt_failed_remind),
                    onClick = { onEvent(LinkAttemptFailedEvent.Remind) },
                    icon = A2Icons.send,
                    busy = state.busy,
                )
            } else {
                // When reminding is not allowed and the link has no reminder data, no reminder
                // button is drawn at all.
                val reminder = link.reminder
                if (reminder != null) {
                    // momentOf works out nextAllowedAt against page.now, and only its clock part
                    // goes into the label, wrapped in ltr like the other times on this screen.
                    val m = momentOf(page.now, reminder.nextAllowedAt, language)
                    // Disabled placeholder showing when the next reminder is allowed
                    A2Secondary(
                        text = stringResource(R.string.links_link_attempt_failed_remind_after, m.clock.ltr()),
                        onClick = {},
                        enabled = false,
                    )
                }
            }
            if (link.remindBlockedReason == PaymentLinksLinkDetailRemindBlockedReason.NoKnownRecipient &&
                link.status == PaymentLinksStatus.Waiting
            ) {
                // Needs both conditions: reminding must be blocked for want of a recipient, and
                // the link must still be Waiting. A link that is paid or ended gets no share
                // button.
                A2Secondary(
                    text = stringResource(R.string.links_link_attempt_failed_share),
                    onClick = { onEvent(LinkAttemptFailedEvent.Share) },
                    icon = A2Icons.share,
                )
            }
            if (link.canCancel) {
                // Disabled while busy, so a cancel tap cannot overlap another pending action.
                A2Ghost(
                    text = stringResource(R.string.links_link_attempt_failed_cancel),
                    onClick = { onEvent(LinkAttemptFailedEvent.Cancel) },
                    enabled = !state.busy,
                )
            }
        },
    ) { page ->
        val link = page.detail.paymentLink
        val c = IxnevelTheme.colors
        A2Card {
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The amount is passed in minor units, and AmountText does the formatting.
                AmountText(
                    minor = link.amountMinor,
                    style = TextStyle(fontFamily = poppins, fontWeight = FontWeight.Bold, fontSize = 28.sp),
                    color = c.ink,
                )
                // Expired, Cancelled and Unknown all share the "ended" pill. Any new status value
                // must be added here, or this when no longer covers every case.
                when (link.status) {
                    PaymentLinksStatus.Waiting ->
                        A2Pill(stringResource(R.string.links_link_attempt_failed_open), c.warn)
                    PaymentLinksStatus.Paid ->
                        A2Pill(stringResource(R.string.links_link_attempt_failed_paid), c.ok)
                    PaymentLinksStatus.Expired,
                    PaymentLinksStatus.Cancelled,
                    PaymentLinksStatus.Unknown ->
                        A2Pill(stringResource(R.string.links_link_attempt_failed_ended), c.info)
                }
            }
            // Joins whichever parts exist, skipping nulls. For example, a customer with only a
            // masked destination and a Whatsapp send gives "destination · whatsapp label", and
            // with no customer and nothing sent it gives an empty string.
            val who = listOfNotNull(
                link.customer?.name,
                link.customer?.maskedDestination?.ltr(),
                link.sent?.channel?.let { stringResource(channel(it)) },
            ).joinToString(" · ")
            // The description is used only when no recipient part exists. line is null only if the
            // description is null too, and then no text is drawn.
            val line = when {
                who.isNotEmpty() -> stringResource(R.string.links_link_attempt_failed_to, who)
                else -> link.description
            }
            if (line != null) {
                Text(line, modifier = Modifier.padding(vertical = 8.dp), color = c.muted, style = MaterialTheme.typography.bodyMedium)
            }
        }
        A2Card {
            // One row per timeline step, in the order the detail lists them.
            page.detail.timeline.forEach { step ->
                val (label, sub) = describe(step, page, language)
                A2StepRow(step = stepState(step), title = label, subtitle = sub)
            }
        }
        // Shown whenever at least one attempt exists, whatever the link's current status.
        if (link.attempts.isNotEmpty()) {
            Text(
                text = stringResource(R.string.links_link_attempt_failed_not_charged),
                color = c.ink,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // Copied to a local value so the null check smart-casts it for noticeText.
        val notice = state.why
        if (notice != null) {
            Text(
                text = stringResource(noticeText(notice)),
                color = c.bad.content,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Gets the same retry and sign-in events as the page itself, so a failure shown inside
            // the content can recover the same way.
            A2Failure(failure = state.failure, onRetry = { onEvent(LinkAttemptFailedEvent.Retry) }, onSignIn = { onEvent(LinkAttemptFailedEvent.SignIn) })
        }
    }
}

// A failed attempt always shows as a failure, whatever its timeline state
private fun stepState(step: PaymentLinksTimelineStep): A2Step = when {
    step.step == PaymentLinksTimelineStepStep.AttemptFailed -> A2Step.Fail
    step.state == PaymentLinksTimelineStepState.Done -> A2Step.Done
    step.state == PaymentLinksTimelineStepState.Now -> A2Step.Now
    else -> A2Step.Todo
}

/**
 * Builds a row label and an optional subline. The subline starts as the step's own timestamp, then
 * each step kind either appends to it or replaces it.
 */
@Composable
private fun describe(step: PaymentLinksTimelineStep, page: FailedLink, language: AppLanguage): Pair<String, String?> {
    val link = page.detail.paymentLink
    // Null when the step has no time. A Shared step with no time and no channel then ends up with
    // no subline.
    var sub = step.at?.let { stamp(page, it, language) }
    // Any attempt at all switches the Waiting label to its "waiting again" text.
    val label = stringResource(stepLabel(step, afterFailure = link.attempts.isNotEmpty()))
    val via = step.via?.let { stringResource(R.string.links_link_attempt_failed_by, stringResource(channel(it))) }
    // Matches an attempt whose at string equals the step's exactly, and otherwise takes the first
    // attempt. A failed step with an unmatched time still shows the first attempt's reason, and
    // with no attempts the reason is null.
    val attempt = link.attempts.firstOrNull { it.at == step.at } ?: link.attempts.firstOrNull()
    val reason = attempt?.let { stringResource(category(it.category)) }
    val bank = page.detail.bankStep
    when (step.step) {
        PaymentLinksTimelineStepStep.Shared,
        PaymentLinksTimelineStepStep.Reminded -> sub = listOfNotNull(sub, via).joinToString(" · ")
        PaymentLinksTimelineStepStep.AttemptFailed -> sub = listOfNotNull(sub, reason).joinToString(" · ")
        // Replaces the step time with the link's expiry, formatted the same way through stamp.
        PaymentLinksTimelineStepStep.Waiting -> sub = stringResource(R.string.links_link_attempt_failed_expires, stamp(page, link.expiresAt, language))
        // Replaces the time with payout info. A NextPayout with no expectedOn, or an Unknown kind,
        // leaves no subline.
        PaymentLinksTimelineStepStep.ReachesBank -> sub = when (bank.kind) {
            PaymentLinksBankStepKind.NextPayout -> bank.expectedOn?.let {
                stringResource(R.string.links_link_attempt_failed_payout, KarachiTime.date(it, language).ltr())
            }
            PaymentLinksBankStepKind.PayoutsHeld -> stringResource(R.string.links_link_attempt_failed_held)
            PaymentLinksBankStepKind.Unknown -> null
        }
        else -> Unit
    }
    // Turns empty joins into null, so A2StepRow gets no subline instead of an empty one.
    if (sub?.isEmpty() == true) sub = null
    return label to sub
}

/**
 * Formats a time against page.now into the shared date-and-clock string, with each part wrapped in
 * ltr.
 */
@Composable
private fun stamp(page: FailedLink, at: String, language: AppLanguage): String {
    val m = momentOf(page.now, at, language)
    return stringResource(R.string.links_link_attempt_failed_datetime, m.date.ltr(), m.clock.ltr())
}

/**
 * Maps each step kind to its label. Waiting is the only kind whose label depends on afterFailure.
 */
private fun stepLabel(step: PaymentLinksTimelineStep, afterFailure: Boolean): Int = when (step.step) {
    PaymentLinksTimelineStepStep.Shared -> R.string.links_link_attempt_failed_step_shared
    PaymentLinksTimelineStepStep.Reminded -> R.string.links_link_attempt_failed_step_reminded
    PaymentLinksTimelineStepStep.AttemptFailed -> R.string.links_link_attempt_failed_step_failed
    PaymentLinksTimelineStepStep.Waiting ->
        if (afterFailure) R.string.links_link_attempt_failed_step_waiting_again
        else R.string.links_link_attempt_failed_step_waiting
    PaymentLinksTimelineStepStep.ReachesBank -> R.string.links_link_attempt_failed_step_bank
    PaymentLinksTimelineStepStep.LinkCreated -> R.string.links_link_attempt_failed_step_created
    PaymentLinksTimelineStepStep.Opened -> R.string.links_link_attempt_failed_step_opened
    PaymentLinksTimelineStepStep.PaymentReceived -> R.string.links_link_attempt_failed_step_received
    PaymentLinksTimelineStepStep.Cancelled -> R.string.links_link_attempt_failed_step_cancelled
    PaymentLinksTimelineStepStep.Expired -> R.string.links_link_attempt_failed_step_expired
    PaymentLinksTimelineStepStep.Unknown -> R.string.links_link_attempt_failed_step_other
}

/**
 * Other and Unknown share one generic reason text.
 */
private fun category(c: PaymentLinksAttemptCategory): Int = when (c) {
    PaymentLinksAttemptCategory.Declined -> R.string.links_link_attempt_failed_cat_declined
    PaymentLinksAttemptCategory.InsufficientFunds -> R.string.links_link_attempt_failed_cat_funds
    PaymentLinksAttemptCategory.Timeout -> R.string.links_link_attempt_failed_cat_timeout
    PaymentLinksAttemptCategory.CancelledByCustomer -> R.string.links_link_attempt_failed_cat_cancelled
    PaymentLinksAttemptCategory.LinkAlreadyPaid -> R.string.links_link_attempt_failed_cat_paid
    PaymentLinksAttemptCategory.Other,
    PaymentLinksAttemptCategory.Unknown -> R.string.links_link_attempt_failed_cat_other
}

/**
 * DeviceShare and Unknown share the generic channel label. The result is used for both the
 * recipient line and the "by" subline.
 */
private fun channel(c: PaymentLinksChannel): Int = when (c) {
    PaymentLinksChannel.Whatsapp -> R.string.links_link_attempt_failed_via_whatsapp
    PaymentLinksChannel.Sms -> R.string.links_link_attempt_failed_via_sms
    PaymentLinksChannel.Email -> R.string.links_link_attempt_failed_via_email
    PaymentLinksChannel.Copy -> R.string.links_link_attempt_failed_via_copy
    PaymentLinksChannel.DeviceShare,
    PaymentLinksChannel.Unknown -> R.string.links_link_attempt_failed_via_other
}

/**
 * Each notice maps to one message, which the screen shows in the bad color under the timeline.
 */
private fun noticeText(n: Notice): Int = when (n) {
    Notice.TooSoon -> R.string.links_link_attempt_failed_no_too_soon
    Notice.NoRecipient -> R.string.links_link_attempt_failed_no_recipient
    Notice.Ended -> R.string.links_link_attempt_failed_no_ended
    Notice.Paid -> R.string.links_link_attempt_failed_no_paid
}
