/*
 * Draws the amount-entry step of accepting a payment and turns every tap into a PayAmountEvent
 * sent through onEvent, keeping no state of its own. What it shows comes from two sources.
 * PayAmountUi supplies the typed amount and its over, low and canContinue flags. The ctx that
 * LoadableContent hands its content block supplies the currency, limits, quick amounts and any
 * block. PayAmountScreen lays out the page, LimitLine draws one hint, and Keypad maps each of its
 * twelve keys to Digit, DoubleZero or Delete, so all arithmetic on the amount belongs to whoever
 * handles those events.
 */
package com.ixnevel.merchant.feature.accept.pay_amount

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.blockedText
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.components.TopBar
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.ui.theme.poppins

/**
 * Enter-amount screen: the typed amount, inline limit hints, quick amounts or
 * a details link, the 12-key keypad and the Continue action.
 *
 * The typed amount is a polite live region so each keypress is announced.
 */
@Composable
fun PayAmountScreen(
    state: PayAmountUi,
    onEvent: (PayAmountEvent) -> Unit,
) {
    // fillMaxSize plus systemBarsPadding keeps the whole column, and so the keypad and button at
    // its bottom, clear of the status and navigation bars.
    Column(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The top bar sits outside LoadableContent, so Back stays reachable whatever state the
        // loaded content is in.
        TopBar(
            title = stringResource(R.string.accept_pay_amount_title),
            onBack = { onEvent(PayAmountEvent.Back) },
        )
        // Retry and SignIn are only forwarded as events. The amount page below is built only
        // inside this content block, where ctx is available.
        LoadableContent(
            state = state.loaded,
            onRetry = { onEvent(PayAmountEvent.Retry) },
            onSignIn = { onEvent(PayAmountEvent.SignIn) },
        ) { ctx ->
            Column(
                Modifier.fillMaxSize().padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Hero amount (live region so each keypress is announced).
                Column(
                    Modifier.fillMaxWidth().padding(top = 18.dp, bottom = 6.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // The currency label comes from ctx settings, not from state, and sits above
                    // the amount.
                    Text(
                        ctx.context.settings.currency,
                        color = IxnevelTheme.colors.muted,
                        style = MaterialTheme.typography.labelLarge,
                    )
                    // AmountText gets the raw minor-unit value. The Polite live region lets a
                    // screen reader announce the new amount after each key without cutting off
                    // other speech.
                    AmountText(
                        minor = state.amountMinor,
                        modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
                        style = TextStyle(
                            fontSize = 48.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = poppins,
                        ),
                        color = if (state.over) {
                            // Over-limit amounts are drawn in the bad tone, matching the bad
                            // LimitLine below.
                            IxnevelTheme.colors.bad.content
                        } else {
                            IxnevelTheme.colors.ink
                        },
                    )
                }

                // Limit hints, inline; marked as sample when the limits are sample data.
                Box(
                    Modifier.fillMaxWidth().height(28.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // over is tested first, so if state flags both over and low, only the over
                    // hint shows. With neither flag the box stays empty, but its fixed 28dp height
                    // keeps the keypad from jumping when a hint appears.
                    when {
                        // The over hint quotes ctx.maxMinor and is the only tappable hint, sending
                        // OverLimit.
                        state.over -> LimitLine(
                            stringResource(
                                R.string.accept_pay_amount_over,
                                ltr(formatMinor(ctx.maxMinor)),
                            ),
                            sample = ctx.limitsSample,
                            bad = true,
                            onClick = { onEvent(PayAmountEvent.OverLimit) },
                        )
                        // The low hint quotes the configured minimum and uses minimumSample
                        // instead of limitsSample for its chip. It passes no onClick, so it
                        // renders as plain text.
                        state.low -> LimitLine(
                            stringResource(
                                R.string.accept_pay_amount_low,
                                ltr(formatMinor(ctx.context.limits.minAmountMinor)),
                            ),
                            sample = ctx.minimumSample,
                            bad = false,
                            onClick = null,
                        )
                    }
                }

                // Quick-amount starters, shown only while the amount is zero;
                // otherwise a link to the amount details.
                Box(
                    Modifier.fillMaxWidth().heightIn(min = 44.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // An amount of zero shows the quick starters, and any other amount swaps them
                    // for the details link. heightIn(min = 44dp) keeps the slot from collapsing
                    // between the two.
                    if (state.amountMinor == 0L) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // One outlined button is drawn per ctx.quick entry. Tapping sends
                            // Quick with that minor-unit value, e.g. Quick(500) for an entry of
                            // 500, and the handler decides how it sets the amount.
                            ctx.quick.forEach { q ->
                                OutlinedButton(onClick = { onEvent(PayAmountEvent.Quick(q)) }) {
                                    Text(
                                        ltr(formatMinor(q)),
                                        fontSize = 13.sp,
                                    )
                                }
                            }
                        }
                    } else {
                        TextButton(onClick = { onEvent(PayAmountEvent.Details) }) {
                            Text(
                                stringResource(R.string.accept_pay_amount_details),
                                color = IxnevelTheme.colors.accent.content,
                            )
                        }
                    }
                }

                // Weight 1f takes all leftover height, pushing the keypad and the action button to
                // the bottom of the screen.
                Spacer(Modifier.weight(1f))

                Keypad(onEvent)

                // Copied into a local val so the null check smart-casts it for blockedText.
                val blocked = ctx.block
                if (blocked != null) {
                    // When blocked, the action is a disabled button with a no-op click.
                    // blockedText supplies the message, and the paused string covers a null
                    // result.
                    IxnevelButton(
                        text = blockedText(blocked)
                            ?: stringResource(R.string.accept_pay_amount_paused),
                        onClick = {},
                        enabled = false,
                        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                    )
                } else {
                    // Enabled follows canContinue alone, not the amount; only the label depends on
                    // the amount. For example, amountMinor 1250 puts formatMinor(1250) inside the
                    // continue string, while 0 falls back to the plain label.
                    IxnevelButton(
                        text = if (state.amountMinor > 0) {
                            // Amount on the action.
                            stringResource(
                                R.string.accept_pay_amount_continue_amount,
                                ltr(formatMinor(state.amountMinor)),
                            )
                        } else {
                            stringResource(R.string.accept_pay_amount_continue)
                        },
                        onClick = { onEvent(PayAmountEvent.Continue) },
                        enabled = state.canContinue,
                        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                    )
                }
            }
        }
    }
}

/** Slim inline limit hint (warn or bad tone). When [onClick] is set the
 *  whole line is tappable as a button. */
@Composable
private fun LimitLine(
    text: String,
    sample: Boolean,
    bad: Boolean,
    onClick: (() -> Unit)?,
) {
    // Low hints use the warn tone and over hints the bad tone. tone.content colours both the icon
    // and the text.
    val tone = if (bad) IxnevelTheme.colors.bad else IxnevelTheme.colors.warn
    // Clipping before clickable bounds the press ripple to the rounded shape.
    val base = Modifier.clip(RoundedCornerShape(8.dp))
    val tappable = if (onClick != null) {
        // Role.Button tells accessibility services that the line acts as a button.
        base.clickable(role = Role.Button, onClick = onClick)
    } else {
        base
    }
    // The live region makes a newly shown or changed hint get announced. mergeDescendants false
    // leaves the icon and text as separate nodes.
    Row(
        tappable.semantics(mergeDescendants = false) { liveRegion = LiveRegionMode.Polite },
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // No content description, since the text beside it carries the meaning.
        Icon(
            if (bad) IxnevelIcons.alert else IxnevelIcons.info,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = tone.content,
        )
        Text(text, color = tone.content, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        // The chip appears only when the caller marks the limit as sample data.
        if (sample) SampleChip()
    }
}

/**
 * Sentinel label for the delete key, compared by value throughout the keypad.
 */
private const val DELETE = "del"

/** The 12-key amount pad: digits, "00" and delete, as 60dp keys. */
@Composable
private fun Keypad(onEvent: (PayAmountEvent) -> Unit) {
    // Rows run top to bottom in dial-pad order, and the last row holds "00", "0" and delete.
    val keys = listOf(
        listOf("1", "2", "3"),
        listOf("4", "5", "6"),
        listOf("7", "8", "9"),
        listOf("00", "0", DELETE),
    )
    // Read here because stringResource is composable and cannot be called inside the semantics
    // lambda.
    val deleteLabel = stringResource(R.string.accept_pay_amount_delete)
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        keys.forEach { row ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                row.forEach { key ->
                    val onKey = when (key) {
                        // DELETE and "00" must be matched before the else branch, which parses the
                        // label with toInt. That parse would throw on "del", and "00" would become
                        // 0 and lose its DoubleZero meaning.
                        DELETE -> PayAmountEvent.Delete
                        "00" -> PayAmountEvent.DoubleZero
                        else -> (key.toInt()).let { d -> PayAmountEvent.Digit(d) }
                    }
                    // weight(1f) gives each of the three keys a third of the row width. clip
                    // precedes clickable so the ripple follows the 16dp corners.
                    Box(
                        Modifier
                            .weight(1f)
                            .height(60.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .clickable(role = Role.Button) { onEvent(onKey) }
                            .then(
                                if (key == DELETE) {
                                    // The delete key shows only an icon, so deleteLabel is put on
                                    // the key itself for screen readers.
                                    Modifier.semantics {
                                        contentDescription = deleteLabel
                                    }
                                } else {
                                    Modifier
                                },
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        if (key == DELETE) {
                            // Decorative, because the Box's semantics already describe the key.
                            Icon(
                                IxnevelIcons.backspace,
                                contentDescription = null,
                                modifier = Modifier.size(26.dp),
                            )
                        } else {
                            // Digit labels go through ltr, as the amounts elsewhere on this screen
                            // do.
                            Text(
                                ltr(key),
                                color = IxnevelTheme.colors.ink,
                                fontSize = 28.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = poppins,
                            )
                        }
                    }
                }
            }
        }
    }
}
