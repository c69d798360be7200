/*
 * Shows the result of sending a payment-link reminder: when the loaded state is ready, it either
 * confirms the send, with the channel, the masked recipient and when the next reminder is allowed,
 * or explains why nothing was sent. Loading, retry and sign-in states come from A2LoadedPage,
 * which passes the loaded ReminderView to the content block. Every user action goes out as a
 * LinkRemindedEvent, and the two helpers at the end turn enum values into string resource ids.
 */
package com.ixnevel.merchant.feature.links.link_reminded

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.PaymentLinksChannel
import com.ixnevel.merchant.feature.accept.accept2kit.A2Hero
import com.ixnevel.merchant.feature.accept.accept2kit.A2Icons
import com.ixnevel.merchant.feature.accept.accept2kit.A2LoadedPage
import com.ixnevel.merchant.feature.accept.accept2kit.A2Primary
import com.ixnevel.merchant.feature.accept.accept2kit.momentOf
import com.ixnevel.merchant.feature.accept.accept2kit.momentText
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * شاشة نتيجة التذكير: تأكيد الإرسال وموعد التالي، أو سبب عدم الإرسال.
 * الزرّ يعود إلى «رابط الدفع».
 */
@Composable
fun LinkRemindedScreen(
    state: LinkRemindedUi,
    onEvent: (LinkRemindedEvent) -> Unit,
) {
    // Read once here so momentOf below can format the next-allowed time in the app's language.
    val lang = appLanguage()
    // Back appears twice, in the top bar and as the primary button, and both send BackToLink.
    // remember(onEvent) keeps each lambda the same object until onEvent changes.
    A2LoadedPage(
        title = stringResource(R.string.links_link_reminded_title),
        onBack = remember(onEvent) { { onEvent(LinkRemindedEvent.BackToLink) } },
        state = state.loaded,
        onRetry = remember(onEvent) { { onEvent(LinkRemindedEvent.Retry) } },
        onSignIn = remember(onEvent) { { onEvent(LinkRemindedEvent.SignIn) } },
        actions = {
            A2Primary(
                text = stringResource(R.string.links_link_reminded_back),
                onClick = remember(onEvent) { { onEvent(LinkRemindedEvent.BackToLink) } },
            )
        },
    ) { reminder ->
        when (reminder) {
            is ReminderView.Sent -> {
                // momentOf compares nextAllowedAt with the view's own now, and momentText then
                // picks one of the four resources, so the wording stays relative to the same
                // reference time the state carries.
                val next = momentText(
                    m = momentOf(reminder.now, reminder.reminder.nextAllowedAt, lang),
                    today = R.string.links_link_reminded_next_today,
                    tomorrow = R.string.links_link_reminded_next_tomorrow,
                    yesterday = R.string.links_link_reminded_next_yesterday,
                    other = R.string.links_link_reminded_next_other,
                )
                // Copy, DeviceShare and Unknown all map to one generic channel label, so the
                // sentence always names some channel.
                val via = stringResource(reminder.reminder.via.channelName())
                // A null maskedDestination falls back to the shorter sentence with no recipient.
                // Otherwise the destination goes through ltr before it is inserted next to the
                // channel name.
                val text = reminder.reminder.maskedDestination?.let { to ->
                    stringResource(R.string.links_link_reminded_text_to, via, ltr(to))
                } ?: stringResource(R.string.links_link_reminded_text, via)

                // The success hero uses the ok tone and send icon, while NotSent uses the info
                // tone and icon.
                A2Hero(
                    tone = IxnevelTheme.colors.ok,
                    icon = A2Icons.send,
                    title = stringResource(R.string.links_link_reminded_head),
                    subtitle = text,
                )

                // قاعدة التذكير: كلّ كم ساعة (إن عُرفت) وموعد التالي.
                val rule = reminder.everyHours?.let { every ->
                    pluralStringResource(
                        R.plurals.links_link_reminded_rule,
                        every.toInt(),
                        every.toInt(),
                        next,
                    )
                } ?: stringResource(R.string.links_link_reminded_rule_plain, next)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) lets the rule text take all the width the chip does not need, so
                    // the chip stays at the row's end. When everyHours is 24, that 24 chooses the
                    // plural form and is also inserted with next.
                    Text(
                        text = rule,
                        modifier = Modifier.weight(1f),
                        color = IxnevelTheme.colors.muted,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // The chip is shown only when the reminder is marked as sample data.
                    if (reminder.sample) SampleChip()
                }
            }
            is ReminderView.NotSent -> A2Hero(
                tone = IxnevelTheme.colors.info,
                icon = IxnevelIcons.info,
                title = stringResource(R.string.links_link_reminded_none),
                subtitle = stringResource(reminder.why.reason()),
            )
        }
    }
}

/** اسم القناة التي أُرسل عبرها التذكير. */
private fun PaymentLinksChannel.channelName(): Int = when (this) {
    PaymentLinksChannel.Whatsapp -> R.string.links_link_reminded_via_whatsapp
    PaymentLinksChannel.Sms -> R.string.links_link_reminded_via_sms
    PaymentLinksChannel.Email -> R.string.links_link_reminded_via_email
    // The when has no else branch, so a new PaymentLinksChannel value stops compilation until it
    // is given a label here.
    PaymentLinksChannel.Copy,
    PaymentLinksChannel.DeviceShare,
    PaymentLinksChannel.Unknown,
        -> R.string.links_link_reminded_via_other
}

/** سبب عدم إرسال التذكير. */
private fun NoReminder.reason(): Int = when (this) {
    // Each NoReminder case has its own reason string. With no else branch, any new case must be
    // mapped here before the code compiles.
    NoReminder.NoRecipient -> R.string.links_link_reminded_why_no_recipient
    NoReminder.TooSoon -> R.string.links_link_reminded_why_too_soon
    NoReminder.Ended -> R.string.links_link_reminded_why_ended
    NoReminder.Paid -> R.string.links_link_reminded_why_paid
}
