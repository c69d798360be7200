/*
 * The team kit: the page frame, cards, buttons, banners, rows, steps, fields and the passcode entry
 * that the team, device and security screens (and a few others) are drawn from, in the look of the
 * settlement kit. Tones come from the Ixnevel palette. J10FailureView draws a J10Failure: shared
 * states through the common ScreenStateView, a refused call with the problem's own words, and an
 * interrupted one with a way to try again.
 */
package com.ixnevel.merchant.feature.team.invite_manage

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.outcome.StepUpState
import com.ixnevel.merchant.feature.settings.settings.StField
import com.ixnevel.merchant.feature.settings.settings.StFilled
import com.ixnevel.merchant.feature.settings.settings.StPage
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.LineCard
import com.ixnevel.merchant.ui.components.PageHero
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.StepUpStatus
import com.ixnevel.merchant.ui.components.ToneBadge
import com.ixnevel.merchant.ui.components.ToneBanner
import com.ixnevel.merchant.ui.components.TonePill
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.ui.theme.Tone

/**
 * The page frame: a back arrow and title on top, the scrolling [content] below and the [footer]
 * actions pinned under it. A null [onBack] leaves the arrow out.
 */
@Composable
fun J10Page(
    title: String? = null,
    onBack: (() -> Unit)? = null,
    footer: (@Composable ColumnScope.() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) = StPage(title, onBack, footer = footer, content = content)

/** A bordered card that stacks its rows; [padding] is the inset in dp (0 for edge-to-edge rows). */
@Composable
fun J10Card(modifier: Modifier = Modifier, padding: Int = 14, content: @Composable ColumnScope.() -> Unit) =
    LineCard(modifier, PaddingValues(padding.dp), content = content)

/** The main action; while [loading] it shows a spinner and takes no taps, [danger] paints it red. */
@Composable
fun J10Primary(
    label: String,
    onClick: () -> Unit,
    loading: Boolean = false,
    enabled: Boolean = true,
    danger: Boolean = false,
) = StFilled(label, onClick, enabled, loading, null, if (danger) IxnevelTheme.colors.bad.content else IxnevelTheme.colors.navy)

/** A secondary action drawn as an outline; [danger] writes it in the bad tone. */
@Composable
fun J10Ghost(label: String, onClick: () -> Unit, enabled: Boolean = true, danger: Boolean = false) {
    val c = IxnevelTheme.colors
    OutlinedButton(onClick = onClick, enabled = enabled, modifier = Modifier.fillMaxWidth()) {
        Text(label, color = if (danger) c.bad.content else c.ink)
    }
}

/** An inline text action; [strong] sets it bold. */
@Composable
fun J10Link(text: String, onClick: () -> Unit, strong: Boolean = false) {
    TextButton(onClick = onClick) {
        Text(
            text,
            color = IxnevelTheme.colors.accent.content,
            fontWeight = if (strong) FontWeight.SemiBold else null,
        )
    }
}

/** A section heading. */
@Composable
fun J10Heading(text: String) {
    Text(text, style = MaterialTheme.typography.headlineSmall, modifier = Modifier.semantics { heading() })
}

/** A paragraph; [muted] draws it in the quieter ink. */
@Composable
fun J10Para(text: String, muted: Boolean = true) {
    Text(
        text,
        style = MaterialTheme.typography.bodyMedium,
        color = if (muted) IxnevelTheme.colors.muted else IxnevelTheme.colors.ink,
    )
}

/** Fine print. */
@Composable
fun J10Small(text: String) {
    Text(text, style = MaterialTheme.typography.bodySmall, color = IxnevelTheme.colors.muted)
}

/** A small label above a group of rows. */
@Composable
fun J10Label(text: String) {
    Text(
        text,
        style = MaterialTheme.typography.labelMedium,
        color = IxnevelTheme.colors.muted,
        modifier = Modifier.semantics { heading() },
    )
}

/** A label and its value on one line; [mono] sets ids in a fixed-width face, [trailing] follows the value. */
@Composable
fun J10Kv(label: String, value: String, mono: Boolean = false, trailing: (@Composable () -> Unit)? = null) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            label,
            style = MaterialTheme.typography.bodyMedium,
            color = IxnevelTheme.colors.muted,
            modifier = Modifier.weight(1f),
        )
        Text(
            value,
            style = MaterialTheme.typography.bodyMedium,
            fontFamily = if (mono) FontFamily.Monospace else null,
            textAlign = TextAlign.End,
        )
        trailing?.invoke()
    }
}

/** A small capsule in the given tone. */
@Composable
fun J10Pill(text: String, tone: Tone) = TonePill(text, tone)

/** A rounded tinted square holding an icon, at the start of a header. */
@Composable
fun J10Tile(icon: ImageVector, tone: Tone) {
    Box(Modifier.size(44.dp).background(tone.container, RoundedCornerShape(12.dp)), contentAlignment = Alignment.Center) {
        Icon(icon, null, tint = tone.content)
    }
}

/** A round avatar with up to two initials of [name]. */
@Composable
fun J10Initials(name: String) {
    val tone = IxnevelTheme.colors.accent
    val initials = name.split(' ').filter { it.isNotBlank() }.take(2).joinToString("") { it.take(1).uppercase() }
    Box(Modifier.size(44.dp).background(tone.container, CircleShape), contentAlignment = Alignment.Center) {
        Text(initials, color = tone.content, style = MaterialTheme.typography.titleSmall)
    }
}

/** A tinted notice with an icon, a [text] line, an optional [body] and an optional [action] under it. */
@Composable
fun J10Banner(
    color: Tone,
    text: String,
    body: String?,
    icon: ImageVector,
    action: (@Composable () -> Unit)? = null,
) = ToneBanner(color, text, body, icon, below = action)

/** The centred top of a result page: a large badge, a heading and a line under it. */
@Composable
fun J10Hero(color: Tone, icon: ImageVector, title: String, body: String?) = PageHero(color, icon, title, body)

/** A line with a tinted icon, a title and a [sub] line; tappable when [onClick] is given. */
@Composable
fun J10Row(
    icon: ImageVector,
    title: String,
    sub: String?,
    onClick: (() -> Unit)?,
    hue: Tone = IxnevelTheme.colors.info,
) {
    Row(
        Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ToneBadge(icon, hue, 36.dp)
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.bodyLarge)
            if (sub != null) Text(sub, style = MaterialTheme.typography.bodySmall, color = IxnevelTheme.colors.muted)
        }
    }
}

/** One step of a rail: a mark for its [state], the [label] and an optional line under it. */
@Composable
fun J10Step(state: J10StepState, label: String, body: String? = null) {
    val c = IxnevelTheme.colors
    val tone = when (state) {
        J10StepState.Done -> c.ok
        J10StepState.Now -> c.accent
        J10StepState.Todo -> Tone(c.muted, c.soft)
    }
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        ToneBadge(if (state == J10StepState.Now) IxnevelIcons.clock else IxnevelIcons.check, tone, 24.dp, 14.dp)
        Column {
            Text(label, style = MaterialTheme.typography.bodyMedium, color = if (state == J10StepState.Todo) c.muted else c.ink)
            if (body != null) Text(body, style = MaterialTheme.typography.bodySmall, color = c.muted)
        }
    }
}

/** A choice card with a radio mark, a [label] and a [sub] line. */
@Composable
fun J10RadioCard(label: String, sub: String?, selected: Boolean, enabled: Boolean, onClick: () -> Unit) {
    val c = IxnevelTheme.colors
    Row(
        Modifier
            .fillMaxWidth()
            .border(if (selected) 2.dp else 1.dp, if (selected) c.navy else c.line, RoundedCornerShape(14.dp))
            .clickable(enabled = enabled, onClick = onClick)
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = onClick, enabled = enabled)
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(label, style = MaterialTheme.typography.bodyLarge, color = if (enabled) c.ink else c.muted)
            if (sub != null) Text(sub, style = MaterialTheme.typography.bodySmall, color = c.muted)
        }
    }
}

/** A toggle chip for a short answer. */
@Composable
fun J10Chip(label: String, selected: Boolean, enabled: Boolean, onClick: () -> Unit) {
    FilterChip(selected = selected, onClick = onClick, label = { Text(label) }, enabled = enabled)
}

/**
 * A text field; [error] replaces the [hint] line under it, [placeholder] shows while it is empty.
 */
@Composable
fun J10Field(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    error: String? = null,
    placeholder: String? = null,
    hint: String? = null,
    keyboard: KeyboardType = KeyboardType.Text,
    enabled: Boolean = true,
) = StField(label, value, onValueChange, enabled, error, hint, placeholder, keyboardType = keyboard)

/**
 * The passcode re-entry of a step-up: a hidden six-digit field with the step-up's own status
 * (wrong passcode, tries left, locked) under it.
 */
@Composable
fun J10PasscodeEntry(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    stepUp: StepUpState,
    enabled: Boolean = true,
) {
    OutlinedTextField(
        value = value,
        // Only digits are kept and never more than six, the length every caller's confirm waits for.
        onValueChange = { typed -> onValueChange(typed.filter(Char::isDigit).take(PASSCODE_LENGTH)) },
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        label = { Text(label) },
        singleLine = true,
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
    )
    StepUpStatus(stepUp)
}

private const val PASSCODE_LENGTH = 6

/** The failure of a call on a team screen; nothing while [failure] is null. */
@Composable
fun J10FailureView(failure: J10Failure?, onRetry: () -> Unit, onSignIn: () -> Unit) {
    val c = IxnevelTheme.colors
    when (failure) {
        null -> Unit
        is J10Failure.Shared -> ScreenStateView(failure.state, onRetry, { onSignIn() })
        is J10Failure.Rejected ->
            J10Banner(c.bad, failure.problem.problem.title, failure.problem.problem.detail, IxnevelIcons.alert)
        J10Failure.Interrupted ->
            J10Banner(c.warn, stringResource(R.string.state_error_title), stringResource(R.string.outcome_note_no_answer), IxnevelIcons.clock) {
                J10Link(stringResource(R.string.state_retry), onRetry)
            }
    }
}
