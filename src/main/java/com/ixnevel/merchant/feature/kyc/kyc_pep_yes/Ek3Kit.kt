/*
 * The frame and building blocks of the later KYC screens (PEP details, CNIC confirm and renewal,
 * owners, video call, periodic review). Ek3Screen draws the top bar and turns a Loadable into a
 * spinner, the shared error view or the loaded body with its footer of actions; both slots receive
 * the loaded value. The rest are small pieces: titles, cards, key-value rows, steps, rows, pills,
 * choices, a checkbox and a field, plus Karachi-time formatters for the dates these screens show.
 */
package com.ixnevel.merchant.feature.kyc.kyc_pep_yes

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.core.time.clock
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycBodyAndFooter
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycTextField
import com.ixnevel.merchant.feature.kyc.kyc_review.KycHeading
import com.ixnevel.merchant.feature.kyc.kyc_review.KycPill
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.TopBar
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.ui.theme.Tone
import java.time.Instant

/**
 * A screen over [loaded]: the top bar, then a spinner, the error view (with [onRetry] and
 * [onSignIn]) or the [body] and [footer] of the loaded value.
 */
@Composable
fun <T> Ek3Screen(
    title: String,
    onBack: (() -> Unit)?,
    loaded: Loadable<T>,
    onRetry: () -> Unit,
    onSignIn: () -> Unit,
    footer: @Composable ColumnScope.(T) -> Unit,
    body: @Composable ColumnScope.(T) -> Unit,
) {
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        TopBar(title, onBack)
        LoadableContent(loaded, onRetry, onSignIn, Modifier.weight(1f)) { value ->
            KycBodyAndFooter(body = { body(value) }, footer = { footer(value) })
        }
    }
}

/** A request's failure, if any, with its retry and sign-in actions. */
@Composable
fun Ek3Failure(failure: ScreenState?, onRetry: () -> Unit, onSignIn: () -> Unit) {
    if (failure != null) ScreenStateView(state = failure, onRetry = onRetry, onSignIn = { onSignIn() })
}

/** The body's title. */
@Composable
fun Ek3Title(text: String) = KycHeading(text)

/** The lead paragraph under a title; [muted] unless the text is the point of the screen. */
@Composable
fun Ek3Lead(text: String, muted: Boolean = true) {
    Text(
        text,
        color = if (muted) IxnevelTheme.colors.muted else IxnevelTheme.colors.ink,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/** A white, outlined card stacking its [content]. */
@Composable
fun Ek3Card(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    val shape = RoundedCornerShape(16.dp)
    Column(
        modifier
            .fillMaxWidth()
            .background(Color.White, shape)
            .border(1.dp, IxnevelTheme.colors.line, shape)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        content = content,
    )
}

/**
 * A card row: the muted [label] and its [value], under a [divider] unless it is the first row;
 * [mono] for references, [multiline] to let a long value wrap.
 */
@Composable
fun Ek3Kv(
    label: String,
    value: String,
    divider: Boolean = true,
    mono: Boolean = false,
    multiline: Boolean = true,
) {
    if (divider) HorizontalDivider(color = IxnevelTheme.colors.soft)
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Text(label, color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.bodyMedium)
        Text(
            value,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyMedium,
            fontFamily = if (mono) FontFamily.Monospace else null,
            textAlign = TextAlign.End,
            maxLines = if (multiline) Int.MAX_VALUE else 1,
        )
    }
}

/** One step of a checklist: a dot for its [state], a [title] and its [sub] line. */
@Composable
fun Ek3Step(state: Ek3StepState, title: String, sub: String) {
    val c = IxnevelTheme.colors
    val dot = when (state) {
        Ek3StepState.Done -> c.ok.content
        Ek3StepState.Now -> c.accent.content
        Ek3StepState.Todo -> c.line
    }
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
        Box(Modifier.padding(top = 4.dp).size(14.dp).background(dot, CircleShape))
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(title, style = MaterialTheme.typography.titleSmall)
            Text(sub, color = c.muted, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** A row: a tinted [icon], [title] and [sub], and an optional [trailing] marker. */
@Composable
fun Ek3Row(icon: ImageVector, title: String, sub: String, trailing: (@Composable () -> Unit)? = null) {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = IxnevelTheme.colors.accent.content)
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.titleSmall)
            Text(sub, color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.bodySmall)
        }
        trailing?.invoke()
    }
}

/** A small capsule in [tone]'s colours. */
@Composable
fun Ek3Pill(text: String, tone: Tone) = KycPill(text, tone)

/** A radio option with a [label] and an optional [sub] line; the whole row selects. */
@Composable
fun Ek3Choice(selected: Boolean, onClick: () -> Unit, label: String, sub: String? = null) {
    val shape = RoundedCornerShape(14.dp)
    val accent = IxnevelTheme.colors.accent
    Row(
        Modifier
            .fillMaxWidth()
            .border(if (selected) 2.dp else 1.dp, if (selected) accent.content else IxnevelTheme.colors.line, shape)
            .selectable(selected = selected, role = Role.RadioButton, onClick = onClick)
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = null)
        Column(Modifier.weight(1f)) {
            Text(label, style = MaterialTheme.typography.bodyLarge)
            if (sub != null) {
                Text(sub, color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/** A checkbox row; [showErr] outlines it in the bad colour while it still needs a tick. */
@Composable
fun Ek3Check(checked: Boolean, onCheckedChange: (Boolean) -> Unit, label: String, showErr: Boolean = false) {
    val outline = if (showErr && !checked) IxnevelTheme.colors.bad.content else Color.Transparent
    Row(
        Modifier
            .fillMaxWidth()
            .border(1.dp, outline, RoundedCornerShape(12.dp))
            .toggleable(value = checked, role = Role.Checkbox, onValueChange = onCheckedChange)
            .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(checked = checked, onCheckedChange = null)
        Text(label, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
    }
}

/** A labelled text field that shows its [error] below. */
@Composable
fun Ek3Field(value: String, onValueChange: (String) -> Unit, label: String, error: String?) =
    KycTextField(label, value, onValueChange, error)

/** The Karachi calendar day of an ISO instant; the raw text when it does not parse. */
fun ek3Day(iso: String, lang: AppLanguage): String =
    runCatching { KarachiTime.date(Instant.parse(iso).atZone(KarachiTime.zone).toLocalDate(), lang) }
        .getOrDefault(iso)

/** An ISO calendar day (yyyy-MM-dd); the raw text when it does not parse. */
fun ek3Date(iso: String, lang: AppLanguage): String =
    runCatching { KarachiTime.date(iso, lang) }.getOrDefault(iso)

/** An ISO instant as Karachi date and time; the raw text when it does not parse. */
fun ek3Instant(iso: String, lang: AppLanguage): String =
    runCatching { KarachiTime.dateTime(Instant.parse(iso), lang) }.getOrDefault(iso)

/** The Karachi wall-clock time (HH:mm) of an ISO instant; the raw text when it does not parse. */
fun ek3Clock(iso: String): String =
    runCatching { Instant.parse(iso).atZone(KarachiTime.zone).toLocalTime().clock() }.getOrDefault(iso)
