/*
 * Renders the payment-link list from an already loaded board. With no links it shows a hosted
 * empty state; otherwise it shows a summary line, separate cards for waiting and finished links,
 * and a load-more button. The screen keeps no state of its own: every tap is sent to the caller as
 * a LinkListEvent through onEvent. LinkRow chooses each row's colour, pill and note from the
 * link's status. The note helpers turn times into date and clock text, measured against the
 * board's now, and keep those dates left-to-right.
 */
package com.ixnevel.merchant.feature.links.link_list

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.PaymentLinksChannel
import com.ixnevel.merchant.core.net.gen.PaymentLinksListItem
import com.ixnevel.merchant.core.net.gen.PaymentLinksStatus
import com.ixnevel.merchant.feature.accept.accept2kit.A2Card
import com.ixnevel.merchant.feature.accept.accept2kit.A2Icons
import com.ixnevel.merchant.feature.accept.accept2kit.A2ListRow
import com.ixnevel.merchant.feature.accept.accept2kit.A2LoadedPage
import com.ixnevel.merchant.feature.accept.accept2kit.A2Pill
import com.ixnevel.merchant.feature.accept.accept2kit.A2Primary
import com.ixnevel.merchant.feature.accept.accept2kit.A2Secondary
import com.ixnevel.merchant.feature.accept.accept2kit.momentOf
import com.ixnevel.merchant.feature.accept.accept2kit.momentText
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedState
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.Tone
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * قائمة روابط الدفع: الفراغ، أو الروابط المنتظرة والمنتهية مع زرِّ «عرض المزيد».
 * التاريخ والوقت يُعرَضان يسار→يمين [ltr].
 */
@Composable
fun LinkListScreen(state: LinkListUi, onEvent: (LinkListEvent) -> Unit) {
    // The language is read once and passed to every row, so all rows format their pills and dates
    // the same way.
    val lang = appLanguage()
    A2LoadedPage(
        title = stringResource(R.string.links_link_list_title),
        onBack = { onEvent(LinkListEvent.Back) },
        state = state.loaded,
        onRetry = { onEvent(LinkListEvent.Retry) },
        onSignIn = { onEvent(LinkListEvent.SignIn) },
        actions = { links ->
            if (!links.none) {
                // The top create button appears only when there are links, because the empty state
                // has its own create action.
                A2Primary(
                    text = stringResource(R.string.links_link_list_create),
                    onClick = { onEvent(LinkListEvent.Create) },
                    icon = A2Icons.plus,
                )
            }
        },
    ) { links ->
        if (links.none) {
            // The empty state's create callback ignores its argument and sends the same Create
            // event as the top button.
            HostedState(
                ScreenId.LINK_LIST_EMPTY,
                HostedArgs(onAction = { _ -> onEvent(LinkListEvent.Create) }),
            )
        } else {
            // ملخّصٌ صريح: العدد الكلي، والمنتظر، والمدفوع، والمنتهي.
            Text(
                text = pluralStringResource(
                    R.plurals.links_link_list_summary, links.summary.total,
                    links.summary.total, links.summary.waiting, links.summary.paid, links.summary.ended,
                ),
                style = MaterialTheme.typography.titleSmall,
                color = IxnevelTheme.colors.ink,
            )

            // A section is drawn only when it has rows, so an empty list never leaves a header or
            // an empty card behind.
            if (links.waiting.isNotEmpty()) {
                Section(stringResource(R.string.links_link_list_waiting))
                A2Card {
                    // A divider goes before every row except the first, so a card with 3 links
                    // gets 2 dividers.
                    links.waiting.forEachIndexed { i, link ->
                        if (i > 0) HorizontalDivider(color = IxnevelTheme.colors.soft)
                        LinkRow(links, link, lang, onEvent)
                    }
                }
            }

            // الروابط التي انتهت.
            if (links.finished.isNotEmpty()) {
                Section(stringResource(R.string.links_link_list_ended))
                A2Card {
                    links.finished.forEachIndexed { i, link ->
                        if (i > 0) HorizontalDivider(color = IxnevelTheme.colors.soft)
                        LinkRow(links, link, lang, onEvent)
                    }
                }
            }

            // «عرض المزيد» معطَّلٌ أثناء جلب الصفحة التالية.
            if (links.nextCursor != null) {
                // A null cursor means the last page is already shown, so the button is left out
                // rather than disabled.
                A2Secondary(
                    text = stringResource(R.string.links_link_list_more),
                    onClick = { onEvent(LinkListEvent.More) },
                    enabled = !links.loadingMore,
                )
            }
        }
    }
}

/**
 * This is the muted section header placed above each card, with a little space above it.
 */
@Composable
private fun Section(text: String) {
    Text(
        text,
        modifier = Modifier.padding(top = 4.dp),
        style = MaterialTheme.typography.labelMedium,
        color = IxnevelTheme.colors.muted,
    )
}

@Composable
private fun LinkRow(
    links: LinksBoard,
    link: PaymentLinksListItem,
    lang: AppLanguage,
    onEvent: (LinkListEvent) -> Unit,
) {
    // المبلغ وحده، أو مع الوصف إن وُجد.
    val money = formatMinor(link.amountMinor).ltr()
    // With no description the title is only the formatted amount. Otherwise a format resource
    // joins the amount and the description.
    val titleText = link.description?.let {
        stringResource(R.string.links_link_list_title_with, money, it)
    } ?: money

    // خمس حالات، لكلٍّ منها لونها ولافتتها ونصّها الفرعي.
    val c = IxnevelTheme.colors
    // Each status gives three things: the accent tone of its pill, the pill text, and the secondary
    // note.
    val (accent, pill, note) = when (link.status) {
        // For a waiting link, the pill shows the expiry as today, tomorrow, yesterday or another
        // date, relative to links.now. The note starts with the opened or not-opened text, and
        // sentNote adds its separator-led text only when the link was sent.
        PaymentLinksStatus.Waiting -> Triple(
            c.warn,
            momentText(
                momentOf(links.now, link.expiresAt, lang),
                R.string.links_link_list_pill_today, R.string.links_link_list_pill_tomorrow,
                R.string.links_link_list_pill_yesterday, R.string.links_link_list_pill_other,
            ),
            stringResource(
                if (link.opened) R.string.links_link_list_opened
                else R.string.links_link_list_not_opened,
            ) + sentNote(link, links, lang),
        )
        // Example: if sentAt is null, sentNote returns an empty string and the note stays empty.
        // If sentAt is set, sentNote returns the separator followed by the sent text, and
        // removePrefix strips the separator so the note starts with the sent text.
        PaymentLinksStatus.Paid -> Triple(
            c.ok,
            stringResource(R.string.links_link_list_paid),
            // وقت الإرسال إن وُجد، دون الفاصل في أوله.
            sentNote(link, links, lang).removePrefix(SEP),
        )
        // Expired links get a tone built on the spot from the muted and soft colours rather than a
        // ready-made palette tone.
        PaymentLinksStatus.Expired -> Triple(
            Tone(c.muted, c.soft),
            stringResource(R.string.links_link_list_expired),
            endedNote(link, links, lang, R.string.links_link_list_expired_on),
        )
        PaymentLinksStatus.Cancelled -> Triple(
            c.bad,
            stringResource(R.string.links_link_list_cancelled),
            endedNote(link, links, lang, R.string.links_link_list_cancelled_on),
        )
        // An unknown status shows the warning tone and a generic pill, with no note.
        PaymentLinksStatus.Unknown -> Triple(
            c.warn,
            stringResource(R.string.links_link_list_unknown),
            "",
        )
    }

    // Tapping a row sends Open with the whole list item.
    A2ListRow(
        icon = IxnevelIcons.link,
        title = titleText,
        subtitle = note,
        onClick = { onEvent(LinkListEvent.Open(link)) },
        right = { A2Pill(text = pill, tone = accent) },
    )
}

/**
 * This separator joins the pieces of a note. sentNote puts it in front of its text so the waiting
 * case can simply append the result.
 */
private const val SEP = " ${'·'} "

/**
 * « · أُرسِل عبر … في …» أو « · أُرسِل في …»، أو نصٌّ فارغ إن لم يُرسَل الرابط.
 */
@Composable
private fun sentNote(link: PaymentLinksListItem, links: LinksBoard, lang: AppLanguage): String {
    // With no send time the result is an empty string, so appending it to a note adds nothing.
    val sentAt = link.sentAt ?: return ""
    val m = momentOf(links.now, sentAt, lang)
    val full = stringResource(
        R.string.links_link_list_datetime,
        m.date.ltr(), m.clock.ltr(),
    )
    // When the channel is known, its name is placed in the sent-via format along with the date and
    // time. When sentVia is null, the plain sent format is used.
    val sent = link.sentVia?.let { stringResource(channel(it)) }?.let {
        stringResource(R.string.links_link_list_sent_via, it, full)
    } ?: stringResource(R.string.links_link_list_sent, full)
    return "$SEP$sent"
}

/** وقت الانتهاء أو الإلغاء بنصّ [res]، أو نصٌّ فارغ إن لم يُعرَف. */
@Composable
private fun endedNote(
    link: PaymentLinksListItem,
    links: LinksBoard,
    lang: AppLanguage,
    res: Int,
): String {
    // If the end time is unknown there is no note at all. Otherwise res is the expired or
    // cancelled format, filled with the date and time.
    val at = link.endedAt ?: return ""
    val m = momentOf(links.now, at, lang)
    val full = stringResource(R.string.links_link_list_datetime, m.date.ltr(), m.clock.ltr())
    return stringResource(res, full)
}

/** مورد اسم قناة الإرسال. */
private fun channel(c: PaymentLinksChannel): Int = when (c) {
    PaymentLinksChannel.Whatsapp -> R.string.links_link_list_via_whatsapp
    PaymentLinksChannel.Sms -> R.string.links_link_list_via_sms
    PaymentLinksChannel.Email -> R.string.links_link_list_via_email
    PaymentLinksChannel.Copy -> R.string.links_link_list_via_copy
    // Device share and unknown channels share the same generic label.
    PaymentLinksChannel.DeviceShare, PaymentLinksChannel.Unknown -> R.string.links_link_list_via_other
}
