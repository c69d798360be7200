/*
 * Draws the create-link form from a LinkNewUi snapshot and reports every edit, chip tap, toggle
 * and button press back as a LinkNewEvent through onEvent, keeping no state of its own. Ap1Page
 * receives the loaded state and the retry, sign-in and back callbacks, and hands the body a
 * context that carries the expiry options, whether they are sample data, whether the account is
 * open, and any block. The primary area stacks the failure display above the create button, whose
 * label and enabled flag come straight from the state. Expiry chips are labelled by expiryLabel,
 * which turns each ISO-8601 duration into an hours or days string.
 */
package com.ixnevel.merchant.feature.links.link_new

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Banner
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Failure
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Field
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Icons
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Page
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Primary
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Tone
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.blockedText
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import java.time.Duration

private const val HOURS_PER_DAY = 24

/**
 * Label for an expiry chip: an hour count below two days, whole days otherwise.
 * An unparsable duration counts as zero hours.
 */
@Composable
private fun expiryLabel(iso: String): String {
    // Duration.parse expects ISO-8601 text such as "PT24H" or "P2D". toHours truncates, so "PT90M"
    // gives 1. A parse failure falls back to 0 instead of throwing during composition.
    val hours = runCatching { Duration.parse(iso).toHours() }.getOrDefault(0).toInt()
    // Only 1 to 47 hours use the hours string: "PT24H" shows 24 in hours, while "P2D" (48) and
    // "PT50H" both show 2 in days because the division truncates. Zero or negative hours also take
    // the days branch and show 0 or a negative day count.
    return if (hours in 1 until HOURS_PER_TWO_DAYS) {
        stringResource(R.string.links_link_new_in_hours, hours)
    } else {
        stringResource(R.string.links_link_new_in_days, hours / HOURS_PER_DAY)
    }
}

/**
 * Create-link screen: an amount in whole rupees, a description, the expiry chips, an optional
 * customer and a single-use toggle. A blocked account that is not open shows a warning banner.
 */
@Composable
fun LinkNewScreen(state: LinkNewUi, onEvent: (LinkNewEvent) -> Unit) {
    // Resolved once here because the same title text is passed into Ap1Page.
    val title = stringResource(R.string.links_link_new_title)
    Ap1Page(
        title = title,
        onBack = { onEvent(LinkNewEvent.Back) },
        loaded = state.loaded,
        onRetry = { onEvent(LinkNewEvent.Retry) },
        onSignIn = { onEvent(LinkNewEvent.SignIn) },
        footer = {
            Ap1Failure(state.failure, { onEvent(LinkNewEvent.Retry) }, { onEvent(LinkNewEvent.SignIn) })
            Ap1Primary(
                text = stringResource(
                    when {
                        // While a create request is in flight the button shows the creating text.
                        // Whether it can be pressed again depends only on canCreate.
                        state.creating -> R.string.links_link_new_creating
                        else -> R.string.links_link_new_create
                    },
                ),
                onClick = { onEvent(LinkNewEvent.Create) },
                enabled = state.canCreate,
            )
        },
    ) { ctx ->
        ctx.context.block?.takeIf { !ctx.open }?.let { block ->
            Ap1Banner(
                tone = Ap1Tone.Warn,
                icon = Ap1Icons.lock,
                title = blockedText(ScreenStates.blocked(block.reason, block.until))
                    ?: stringResource(R.string.links_link_new_paused),
            )
        }

        // The amount is shown in whole rupees; the state holds minor units.
        val amountRupees = if (state.amountMinor > 0) {
            (state.amountMinor / RUPEE).toString()
        } else {
            ""
        }
        // A state of 12345 minor units shows "123", dropping the 45. Zero or a negative amount
        // shows an empty field so the hint glyph stands alone. Typed text goes out unparsed in
        // LinkNewEvent.Amount.
        Ap1Field(
            value = amountRupees,
            onValueChange = { onEvent(LinkNewEvent.Amount(it)) },
            label = stringResource(R.string.links_link_new_amount),
            leadingGlyph = stringResource(R.string.links_link_new_rs),
            keyboardType = KeyboardType.Number,
        )

        // The raw text goes out on every keystroke, and the field always shows the value held in
        // state.
        Ap1Field(
            value = state.description,
            onValueChange = { onEvent(LinkNewEvent.Description(it)) },
            label = stringResource(R.string.links_link_new_desc),
            hint = stringResource(R.string.links_link_new_desc_hint),
        )

        // Expiry header, with the sample chip when the options are sample data.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(stringResource(R.string.links_link_new_expiry), style = MaterialTheme.typography.titleSmall)
            // Whether the chip appears is decided by the page context, not by LinkNewUi.
            if (ctx.expirySample) SampleChip()
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Each chip counts as selected when its option string equals effectiveExpiry exactly.
            // "P1D" and "PT24H" are different strings, so they never match each other. If no
            // option matches, no chip is highlighted.
            ctx.options.forEach { option ->
                FilterChip(
                    selected = state.effectiveExpiry == option,
                    onClick = { onEvent(LinkNewEvent.Expiry(option)) },
                    label = { Text(expiryLabel(option)) },
                )
            }
        }

        // The customer field is optional. Its text is passed through unchanged, and an empty value
        // is allowed.
        Ap1Field(
            value = state.customer,
            onValueChange = { onEvent(LinkNewEvent.Customer(it)) },
            label = stringResource(R.string.links_link_new_customer),
            placeholder = stringResource(R.string.links_link_new_customer_ph),
        )

        // Single-use toggle; the whole row is the touch target.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .toggleable(
                    value = state.effectiveSingleUse,
                    role = Role.Checkbox,
                    onValueChange = { onEvent(LinkNewEvent.SingleUse(it)) },
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Passing null for onCheckedChange makes the checkbox display-only, so a tap is
            // handled once by the row's toggleable rather than twice.
            Checkbox(checked = state.effectiveSingleUse, onCheckedChange = null)
            // The weight lets the label take the rest of the row, so the whole width stays inside
            // the 48 dp touch target.
            Text(
                stringResource(R.string.links_link_new_once),
                color = IxnevelTheme.colors.ink,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/** Exclusive upper bound of durations labelled in hours rather than days. */
private const val HOURS_PER_TWO_DAYS = 48

/** Minor units per displayed rupee. */
private const val RUPEE = 100L
