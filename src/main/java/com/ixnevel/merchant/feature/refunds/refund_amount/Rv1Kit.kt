/*
 * The refund kit: the page frame, cards, buttons, banners, pills, rows and steps that the refund
 * and dispute screens (and a few others) are drawn from, plus the day and age helpers they share.
 * Every piece takes its colours from the Ixnevel palette through colors(tone), so a Rv1Tone picks
 * both the tint and its container. Failures are handed to the common ScreenStateView.
 */
package com.ixnevel.merchant.feature.refunds.refund_amount

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.LineCard
import com.ixnevel.merchant.ui.components.PageHero
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.ToneBadge
import com.ixnevel.merchant.ui.components.TonePill
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.ui.theme.Tone
import java.time.Duration
import java.time.Instant

/** The palette colours of a [tone]; Neutral is the muted ink on the soft fill. */
@Composable
fun colors(tone: Rv1Tone): Tone {
    val c = IxnevelTheme.colors
    return when (tone) {
        Rv1Tone.Ok -> c.ok
        Rv1Tone.Warn -> c.warn
        Rv1Tone.Bad -> c.bad
        Rv1Tone.Info -> c.info
        Rv1Tone.Accent -> c.accent
        Rv1Tone.Neutral -> Tone(c.muted, c.soft)
    }
}

/** Makes a row tappable as a button. */
fun Modifier.rv1Tap(onClick: () -> Unit): Modifier = clickable(role = Role.Button, onClick = onClick)

/**
 * The page frame over a [state]: a back arrow and title on top; while loading or failed, the
 * shared state views; once Ready, the scrolling [content] and the [actions] pinned under it.
 */
@Composable
fun <T> Rv1Page(
    title: String?,
    onBack: (() -> Unit)?,
    state: Loadable<T>,
    onRetry: () -> Unit,
    onSignIn: () -> Unit,
    actions: (@Composable ColumnScope.(T) -> Unit)? = null,
    content: @Composable ColumnScope.(T) -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        if (title != null || onBack != null) {
            Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
                if (onBack != null) {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.action_back))
                    }
                }
                if (title != null) {
                    Text(
                        title,
                        style = MaterialTheme.typography.titleLarge,
                        modifier = Modifier.padding(12.dp).semantics { heading() },
                    )
                }
            }
        }
        LoadableContent(state, onRetry, onSignIn, Modifier.weight(1f)) { value ->
            Column(Modifier.fillMaxSize()) {
                Column(
                    Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) { content(value) }
                if (actions != null) {
                    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        actions(value)
                    }
                }
            }
        }
    }
}

/** A bordered card that stacks its rows. */
@Composable
fun Rv1Card(
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(14.dp),
    content: @Composable ColumnScope.() -> Unit,
) = LineCard(modifier, padding, 4.dp, content = content)

/** The main action. */
@Composable
fun Rv1Primary(text: String, onClick: () -> Unit, enabled: Boolean = true) {
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
        colors = ButtonDefaults.buttonColors(containerColor = IxnevelTheme.colors.navy),
    ) { Text(text) }
}

/** A quiet secondary action. */
@Composable
fun Rv1Ghost(text: String, onClick: () -> Unit, enabled: Boolean = true) {
    OutlinedButton(onClick = onClick, enabled = enabled, modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp)) {
        Text(text, color = IxnevelTheme.colors.ink)
    }
}

/** A text action, with an optional leading [icon]. */
@Composable
fun Rv1Link(
    text: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
    icon: ImageVector? = null,
    modifier: Modifier = Modifier,
) {
    TextButton(onClick = onClick, enabled = enabled, modifier = modifier) {
        if (icon != null) Icon(icon, null, modifier = Modifier.size(18.dp).padding(end = 4.dp))
        Text(text, color = IxnevelTheme.colors.accent.content)
    }
}

/**
 * The commit button that fires only after a press held to the end (HoldPressHandler); while held
 * it reads [holdingLabel]. Screen readers get a plain click action that confirms at once.
 */
@Composable
fun Rv1HoldButton(label: String, holdingLabel: String, onConfirmed: () -> Unit) {
    val holding = remember { mutableStateOf(false) }
    val latest = rememberUpdatedState(onConfirmed)
    val c = IxnevelTheme.colors
    Box(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 52.dp)
            .background(if (holding.value) c.accent.content else c.navy, RoundedCornerShape(26.dp))
            .pointerInput(Unit) { detectTapGestures(onPress = { handleHoldPress(holding, latest) }) }
            .semantics {
                role = Role.Button
                onClick(label) { latest.value.invoke(); true }
            },
        contentAlignment = Alignment.Center,
    ) {
        Text(if (holding.value) holdingLabel else label, color = MaterialTheme.colorScheme.onPrimary)
    }
}

/** The centred top of a result page. */
@Composable
fun Rv1Hero(tone: Rv1Tone, icon: ImageVector, title: String, body: String?) = PageHero(colors(tone), icon, title, body)

/** A tinted notice with an icon, a title and an optional body. */
@Composable
fun Rv1Banner(tone: Rv1Tone, icon: ImageVector, title: String, body: String?) {
    val t = colors(tone)
    Row(
        Modifier.fillMaxWidth().background(t.container, RoundedCornerShape(12.dp)).padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Icon(icon, null, tint = t.content)
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.titleSmall, color = t.content)
            if (body != null) Text(body, style = MaterialTheme.typography.bodySmall, color = IxnevelTheme.colors.ink)
        }
    }
}

/** A small capsule in a tone. */
@Composable
fun Rv1Pill(text: String, tone: Rv1Tone) = TonePill(text, colors(tone))

/**
 * A label and its value; [mono] sets ids in a fixed-width face, [bold] and [bad] mark the value,
 * [sample] marks it as sample data and [divider] draws a rule under the row.
 */
@Composable
fun Rv1Kv(
    label: String,
    value: String,
    mono: Boolean = false,
    divider: Boolean = true,
    bold: Boolean = false,
    bad: Boolean = false,
    sample: Boolean = false,
    singleLine: Boolean = true,
) {
    Row(
        Modifier.fillMaxWidth().padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, style = MaterialTheme.typography.bodyMedium, color = IxnevelTheme.colors.muted, modifier = Modifier.weight(1f))
        if (sample) SampleChip()
        Text(
            value,
            style = MaterialTheme.typography.bodyMedium,
            fontFamily = if (mono) FontFamily.Monospace else null,
            fontWeight = if (bold) FontWeight.Bold else null,
            color = if (bad) IxnevelTheme.colors.bad.content else IxnevelTheme.colors.ink,
            textAlign = TextAlign.End,
            maxLines = if (singleLine) 1 else Int.MAX_VALUE,
            overflow = TextOverflow.Ellipsis,
            // A weight keeps a long value from being measured first and squeezing the label to a
            // letter a line; not filling, a short value stays at its own width.
            modifier = Modifier.weight(1f, fill = false),
        )
    }
    if (divider) HorizontalDivider(color = IxnevelTheme.colors.soft)
}

/** One step of a rail: a mark for its [state], the title and an optional line under it. */
@Composable
fun Rv1Step(state: Rv1StepState, title: String, body: String?) {
    val t = colors(
        when (state) {
            Rv1StepState.Done -> Rv1Tone.Ok
            Rv1StepState.Now -> Rv1Tone.Accent
            Rv1StepState.Warn -> Rv1Tone.Warn
            Rv1StepState.Todo -> Rv1Tone.Neutral
        },
    )
    val icon = when (state) {
        Rv1StepState.Now -> IxnevelIcons.clock
        Rv1StepState.Warn -> IxnevelIcons.alert
        else -> IxnevelIcons.check
    }
    Row(Modifier.padding(vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        ToneBadge(icon, t, 24.dp, 14.dp)
        Column {
            Text(title, style = MaterialTheme.typography.bodyMedium)
            if (body != null) Text(body, style = MaterialTheme.typography.bodySmall, color = IxnevelTheme.colors.muted)
        }
    }
}

/** A small heading over a group of cards. */
@Composable
fun Rv1Label(text: String) {
    Text(
        text,
        style = MaterialTheme.typography.labelLarge,
        color = IxnevelTheme.colors.muted,
        modifier = Modifier.padding(top = 4.dp).semantics { heading() },
    )
}

/** A section heading with a short [meta] line at its end. */
@Composable
fun Rv1Section(title: String, meta: String?) {
    Row(Modifier.fillMaxWidth().padding(top = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, style = MaterialTheme.typography.titleSmall, modifier = Modifier.weight(1f).semantics { heading() })
        if (meta != null) Text(meta, style = MaterialTheme.typography.bodySmall, color = IxnevelTheme.colors.muted)
    }
}

/** The shared view of a failed call; nothing while [failure] is null. */
@Composable
fun Rv1Failure(failure: ScreenState?, onRetry: () -> Unit, onSignIn: () -> Unit) {
    if (failure != null) ScreenStateView(failure, onRetry, { onSignIn() })
}

/** The Karachi day of a date or instant for [language]; null when absent or unreadable. */
fun rv1Day(iso: String?, language: AppLanguage): String? = iso?.let {
    runCatching {
        if (it.contains('T')) KarachiTime.date(Instant.parse(it).atZone(KarachiTime.zone).toLocalDate(), language)
        else KarachiTime.date(it, language)
    }.getOrNull()
}

/** A moment in Karachi time for [language]; null when absent or unreadable. */
fun rv1DateTime(iso: String?, language: AppLanguage): String? =
    iso?.let { runCatching { KarachiTime.dateTime(Instant.parse(it), language) }.getOrNull() }

/** Whole days from the instant [iso] to [now]; null when unreadable. */
fun rv1DaysSince(iso: String?, now: Instant): Long? =
    iso?.let { runCatching { Duration.between(Instant.parse(it), now).toDays() }.getOrNull() }
