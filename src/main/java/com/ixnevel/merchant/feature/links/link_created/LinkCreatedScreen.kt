/*
 * Renders the confirmation screen for a newly created payment link: its amount, status,
 * description and expiry, its URL with copy feedback, an optional message, share tiles, a
 * destination form and a failure panel. The screen holds no state of its own. Every tap or edit
 * becomes a LinkCreatedEvent passed to onEvent, and the result comes back through a new
 * LinkCreatedUi. The flags copied, busy, askFor, destination and failure in that state decide what
 * is drawn. Ap1Page receives the loaded state plus retry and sign-in callbacks, and hands the
 * loaded data to the content lambda. StatusPill, CopyRow and Tile are private pieces used only by
 * that lambda.
 */
package com.ixnevel.merchant.feature.links.link_created

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.PaymentLinksChannel
import com.ixnevel.merchant.core.net.gen.PaymentLinksStatus
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Failure
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Field
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Ghost
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Hero
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Icons
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Card
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Page
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Pill
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Primary
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Tone
import com.ixnevel.merchant.feature.accept.pay_method.ap1DateTime
import com.ixnevel.merchant.feature.accept.pay_method.ap1Tap
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Top-level screen; both the page-level retry and sign-in callbacks and the inline Ap1Failure send
 * the same Retry and SignIn events, so the caller handles them in one place.
 */
@Composable
fun LinkCreatedScreen(
    state: LinkCreatedUi,
    onEvent: (LinkCreatedEvent) -> Unit,
) {
    // The footer buttons are passed separately from the content lambda, and `data` inside that
    // lambda is whatever Ap1Page extracts from state.loaded.
    Ap1Page(
        title = stringResource(R.string.links_link_created_title),
        onBack = { onEvent(LinkCreatedEvent.Back) },
        loaded = state.loaded,
        onRetry = { onEvent(LinkCreatedEvent.Retry) },
        onSignIn = { onEvent(LinkCreatedEvent.SignIn) },
        footer = {
            Ap1Primary(stringResource(R.string.links_link_created_done), { onEvent(LinkCreatedEvent.Done) })
            Ap1Ghost(stringResource(R.string.links_link_created_another), { onEvent(LinkCreatedEvent.Another) })
        },
    ) { data ->
        val link = data.detail.paymentLink
        Ap1Hero(Ap1Tone.Accent, IxnevelIcons.link, stringResource(R.string.links_link_created_ready), null)
        Ap1Card {
            Column(
                Modifier.padding(vertical = 10.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The amount is given to AmountText in minor units, as stored on the link;
                    // formatting is left to AmountText.
                    AmountText(link.amountMinor, style = MaterialTheme.typography.headlineMedium)
                    StatusPill(link.status)
                }
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // expires is null when ap1DateTime cannot format expiresAt. listOfNotNull then
                    // drops it, along with a null description. For example, description "Rent" and
                    // a formatted date give "Rent · <expires text>", only a date gives the expiry
                    // text alone, and both null give an empty line.
                    val expires = ap1DateTime(link.expiresAt, appLanguage())
                        ?.let { stringResource(R.string.links_link_created_expires, it.ltr()) }
                    Text(
                        listOfNotNull(link.description, expires).joinToString(" · "),
                        color = IxnevelTheme.colors.muted,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // The sample chip sits beside the line whenever data.expirySample is set,
                    // whatever the text shows.
                    if (data.expirySample) SampleChip()
                }
                // Tapping the URL row sends the same Share(Copy) event as the Copy tile below.
                // Unlike the tiles, this row is not disabled while busy.
                CopyRow(link.url, state.copied) { onEvent(LinkCreatedEvent.Share(PaymentLinksChannel.Copy)) }
            }
        }
        // The message card appears only when the loaded data carries a non-null message.
        data.message?.let { message ->
            Ap1Card {
                Column(Modifier.padding(vertical = 10.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(
                        stringResource(R.string.links_link_created_message),
                        color = IxnevelTheme.colors.muted,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    Text(
                        message,
                        Modifier
                            .fillMaxWidth()
                            .background(IxnevelTheme.colors.soft, RoundedCornerShape(16.dp))
                            .padding(12.dp),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }
        Text(
            stringResource(R.string.links_link_created_share),
            style = MaterialTheme.typography.titleSmall,
        )
        // Each of the five tiles gets weight 1f, so each takes a fifth of the row width. Top
        // alignment keeps the icons level when a label wraps to two lines.
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Tile(Ap1Icons.chat, R.string.links_link_created_whatsapp, Modifier.weight(1f), state.busy) {
                onEvent(LinkCreatedEvent.Share(PaymentLinksChannel.Whatsapp))
            }
            Tile(Ap1Icons.sms, R.string.links_link_created_sms, Modifier.weight(1f), state.busy) {
                onEvent(LinkCreatedEvent.Share(PaymentLinksChannel.Sms))
            }
            Tile(IxnevelIcons.mail, R.string.links_link_created_email, Modifier.weight(1f), state.busy) {
                onEvent(LinkCreatedEvent.Share(PaymentLinksChannel.Email))
            }
            Tile(Ap1Icons.copy, R.string.links_link_created_copy, Modifier.weight(1f), state.busy) {
                onEvent(LinkCreatedEvent.Share(PaymentLinksChannel.Copy))
            }
            Tile(Ap1Icons.share, R.string.links_link_created_more, Modifier.weight(1f), state.busy) {
                onEvent(LinkCreatedEvent.Share(PaymentLinksChannel.DeviceShare))
            }
        }
        // The destination form appears only while state.askFor is non-null; the askFor value
        // itself is not read here. Edits go out as Destination events, and the field shows
        // state.destination back.
        if (state.askFor != null) {
            Ap1Field(
                value = state.destination,
                onValueChange = { onEvent(LinkCreatedEvent.Destination(it)) },
                label = stringResource(R.string.links_link_created_destination),
                placeholder = stringResource(R.string.links_link_created_destination_hint),
                error = state.destinationError,
                keyboardType = KeyboardType.Email,
            )
            Ap1Primary(
                text = stringResource(R.string.links_link_created_send),
                onClick = { onEvent(LinkCreatedEvent.SendToDestination) },
                enabled = !state.busy && state.destination.isNotBlank(),
            )
        }
        // The inline failure panel always receives state.failure, separately from the loaded state
        // given to Ap1Page.
        Ap1Failure(
            failure = state.failure,
            onRetry = { onEvent(LinkCreatedEvent.Retry) },
            onSignIn = { onEvent(LinkCreatedEvent.SignIn) },
        )
    }
}

@Composable
private fun StatusPill(status: PaymentLinksStatus) {
    // The when covers every PaymentLinksStatus value, so adding a status makes this fail to
    // compile until it is mapped.
    when (status) {
        PaymentLinksStatus.Waiting -> Ap1Pill(stringResource(R.string.links_link_created_waiting), Ap1Tone.Warn)
        PaymentLinksStatus.Paid -> Ap1Pill(stringResource(R.string.links_link_created_paid), Ap1Tone.Ok)
        PaymentLinksStatus.Expired -> Ap1Pill(stringResource(R.string.links_link_created_expired), Ap1Tone.Neutral)
        PaymentLinksStatus.Cancelled -> Ap1Pill(stringResource(R.string.links_link_created_cancelled), Ap1Tone.Neutral)
        // An unknown status reuses the waiting label in a neutral tone.
        PaymentLinksStatus.Unknown -> Ap1Pill(stringResource(R.string.links_link_created_waiting), Ap1Tone.Neutral)
    }
}

/**
 * The copied flag switches four things together: the background (ok container or soft), the icon
 * (check or copy), the tint (ok or accent) and the label (copied or short copy). The whole row is
 * one tap target with a minimum height of 44dp.
 */
@Composable
private fun CopyRow(url: String, copied: Boolean, onCopy: () -> Unit) {
    val c = IxnevelTheme.colors
    Row(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 44.dp)
            .background(if (copied) c.ok.container else c.soft, RoundedCornerShape(12.dp))
            .ap1Tap(onCopy)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Weight 1f gives the URL all width left over after the icon and label, so those two stay
        // pinned at the end even for long URLs.
        Text(
            url,
            Modifier.weight(1f),
            style = MaterialTheme.typography.bodySmall,
            fontFamily = FontFamily.Monospace,
        )
        Icon(
            if (copied) IxnevelIcons.check else Ap1Icons.copy,
            null,
            Modifier.size(18.dp),
            tint = (if (copied) c.ok else c.accent).content,
        )
        Text(
            stringResource(if (copied) R.string.links_link_created_copied else R.string.links_link_created_copy_short),
            color = (if (copied) c.ok else c.accent).content,
            textAlign = TextAlign.End,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/**
 * label is a string resource id, resolved with stringResource. While busy, ap1Tap gets enabled =
 * false, so the tile does not respond to taps.
 */
@Composable
private fun Tile(icon: ImageVector, label: Int, modifier: Modifier, busy: Boolean, onClick: () -> Unit) {
    Column(
        modifier = modifier
            .ap1Tap(onClick, enabled = !busy)
            .padding(vertical = 6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A 52dp surface-coloured circle centres the 22dp icon, giving each tile a fixed-size
        // badge whatever its width.
        Box(
            Modifier
                .size(52.dp)
                .background(MaterialTheme.colorScheme.surface, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, null, Modifier.size(22.dp), tint = IxnevelTheme.colors.accent.content)
        }
        Text(
            stringResource(label),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
