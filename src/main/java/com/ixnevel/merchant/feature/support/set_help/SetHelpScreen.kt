/*
 * Renders the help centre from a Loadable<SetHelpUi> and reports every tap and text change as a
 * SetHelpEvent through onEvent, so it never changes state itself. SetHelpScreen supplies the page
 * frame and the load, retry and sign-in handling. Board lays out search, the latest stuck payment,
 * contact channels, complaints and popular articles. Contact fills in channel details only when an
 * overview exists. Results takes the board's place while ui.search is set.
 */
package com.ixnevel.merchant.feature.support.set_help

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.SupportOverview
import com.ixnevel.merchant.feature.settings.settings.StCard
import com.ixnevel.merchant.feature.settings.settings.StField
import com.ixnevel.merchant.feature.settings.settings.StFailureView
import com.ixnevel.merchant.feature.settings.settings.StLabel
import com.ixnevel.merchant.feature.settings.settings.StLink
import com.ixnevel.merchant.feature.settings.settings.StListRow
import com.ixnevel.merchant.feature.settings.settings.StPage
import com.ixnevel.merchant.feature.settings.settings.StPara
import com.ixnevel.merchant.feature.settings.settings.stMoment
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** مركز المساعدة: البحث، آخر عملية عالقة، قنوات التواصل، الشكاوى، والمقالات الشائعة. */
@Composable
fun SetHelpScreen(state: Loadable<SetHelpUi>, onEvent: (SetHelpEvent) -> Unit) {
    val s = stringResource(R.string.support_set_help_title)
    StPage(s, { onEvent(SetHelpEvent.Back) }) {
        // Board is composed only once loading has succeeded. Retry and SignIn are the same events
        // that Board's own failure view sends.
        LoadableContent(state, { onEvent(SetHelpEvent.Retry) }, { onEvent(SetHelpEvent.SignIn) }) { ui ->
            Board(ui, onEvent)
        }
    }
}

@Composable
private fun Board(ui: SetHelpUi, onEvent: (SetHelpEvent) -> Unit) {
    // A loaded screen can still carry a failure, for example a failed search or refresh. It is
    // shown above the content, with the same recovery events.
    StFailureView(ui.failure, { onEvent(SetHelpEvent.Retry) }, { onEvent(SetHelpEvent.SignIn) })

    // ─── البحث ───
    StField(
        label = stringResource(R.string.support_set_help_search),
        value = ui.query, onValueChange = { onEvent(SetHelpEvent.Query(it)) },
        placeholder = stringResource(R.string.support_set_help_search_hint),
        keyboardType = KeyboardType.Text,
    )
    // Typing sends only Query. Results are requested just when this link sends Search, so they do
    // not follow each keystroke.
    StLink(stringResource(R.string.support_set_help_search_go), { onEvent(SetHelpEvent.Search) })

    ui.search?.let { Results(it, onEvent); return }   // نتائج البحث تستبدل اللوحة كاملة

    val o = ui.overview
    // ─── آخر عملية عالقة ───
    o?.recentIssue?.let { hit ->
        StCard {
            StLabel(stringResource(R.string.support_set_help_recent))
            // listOfNotNull drops a missing masked card, so no empty separator appears. Without a
            // card the subtitle reads as time, dot, call to action.
            StListRow(
                icon = IxnevelIcons.alert,
                title = stringResource(R.string.support_set_help_recent_title, formatMinor(hit.amountMinor).ltr()),
                sub = listOfNotNull(
                    hit.cardMasked?.ltr(),
                    stMoment(hit.at),
                    stringResource(R.string.support_set_help_recent_cta),
                ).joinToString(stringResource(R.string.support_set_help_dot)),
                onClick = { onEvent(SetHelpEvent.PaymentHelp(hit.txnId)) },
                arrowTint = IxnevelTheme.colors.bad,
            )
        }
    }

    // ─── قنوات التواصل والشكاوى ───
    StCard {
        // Without an overview the chat row shows an unknown-status subtitle but stays tappable.
        // The call and email rows are left out, since they need overview data.
        if (o == null) {
            StListRow(
                icon = IxnevelIcons.info,
                title = stringResource(R.string.support_set_help_chat),
                sub = stringResource(R.string.support_set_help_chat_sub_unknown),
                onClick = { onEvent(SetHelpEvent.Chat) },
            )
        } else {
            Contact(o, ui, onEvent)
        }
        // A loaded complaints list's count wins over the overview's count. If both are null the
        // row has no subtitle and no plural lookup runs.
        val open = ui.complaints?.openCount ?: ui.overview?.openComplaints
        StListRow(
            icon = IxnevelIcons.list,
            title = stringResource(R.string.support_set_help_complaints),
            sub = open?.let { pluralStringResource(R.plurals.support_set_help_open, it, it) },
            onClick = { onEvent(SetHelpEvent.Complaints) },
        )
    }

    // ─── المسرد + المقالات الشائعة ───
    StLabel(stringResource(R.string.support_set_help_popular))
    StCard {
        StListRow(
            icon = IxnevelIcons.info,
            title = stringResource(R.string.support_set_help_glossary),
            sub = null,
            onClick = { onEvent(SetHelpEvent.Glossary) },
        )
        // Popular articles follow the fixed glossary row. Each one sends Article with its own id.
        ui.popular.forEach { ref ->
            StListRow(IxnevelIcons.info, ref.title, ref.summary, onClick = { onEvent(SetHelpEvent.Article(ref.articleId)) })
        }
    }
}

@Composable
private fun Contact(o: SupportOverview, ui: SetHelpUi, onEvent: (SetHelpEvent) -> Unit) {
    // متوسط زمن الرد مقرَّباً للأعلى إلى دقائق
    val minutes = (o.chat.avgReplySeconds + 59) / 60
    StListRow(
        icon = IxnevelIcons.info,
        title = stringResource(R.string.support_set_help_chat),
        sub = if (o.chat.available)
            stringResource(R.string.support_set_help_chat_sub, minutes.toString().ltr())
        else
            stringResource(R.string.support_set_help_chat_offline),
        onClick = { onEvent(SetHelpEvent.Chat) },
    )
    // The phone and email rows are informational only, so onTap is null.
    StListRow(
        icon = IxnevelIcons.nfc,
        title = stringResource(R.string.support_set_help_call),
        sub = stringResource(R.string.support_set_help_call_sub, o.voice.number.ltr(), o.voice.hours.ltr()),
        onClick = null,
    )
    StListRow(
        icon = IxnevelIcons.mail,
        title = stringResource(R.string.support_set_help_email),
        sub = pluralStringResource(R.plurals.support_set_help_email_sub, o.email.replyWithinBusinessDays, o.email.replyWithinBusinessDays),
        onClick = null,
    )
}

@Composable
private fun Results(s: HelpSearch, onEvent: (SetHelpEvent) -> Unit) {
    StLabel(stringResource(R.string.support_set_help_results, s.query))
    // An empty result list shows a plain paragraph instead of an empty card.
    if (s.results.isEmpty()) {
        StPara(stringResource(R.string.support_set_help_none))
    } else {
        StCard {
            s.results.forEach { ref ->
                StListRow(IxnevelIcons.info, ref.title, ref.summary, onClick = { onEvent(SetHelpEvent.Article(ref.articleId)) })
            }
        }
    }
    // The clear link always shows, even with no results. It sends ClearSearch, which is the only
    // way back to the full board.
    StLink(stringResource(R.string.support_set_help_clear), { onEvent(SetHelpEvent.ClearSearch) })
}
