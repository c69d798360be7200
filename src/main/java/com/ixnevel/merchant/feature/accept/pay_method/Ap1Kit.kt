/*
 * The accept-payment kit: the page frame, cards, buttons, banners, hero, pill, key-value rows,
 * fields and steps that the payment-method, payment-details, duplicate, link and tap screens are
 * drawn from, plus the small helpers they share: the colours of a tone, the Karachi clock and date
 * of an ISO instant, a tappable modifier and the screen state a failed answer shows. Every piece
 * reads its colours from the Ixnevel palette through an Ap1Tone; the frame, ghost, banner, hero,
 * pill, key-value row and failure view draw as the second accept kit's (Accept2Kit).
 */
package com.ixnevel.merchant.feature.accept.pay_method

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.UnknownReason
import com.ixnevel.merchant.core.repo.LockText
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.accept.accept2kit.A2Banner
import com.ixnevel.merchant.feature.accept.accept2kit.A2Failure
import com.ixnevel.merchant.feature.accept.accept2kit.A2Ghost
import com.ixnevel.merchant.feature.accept.accept2kit.A2Hero
import com.ixnevel.merchant.feature.accept.accept2kit.A2Kv
import com.ixnevel.merchant.feature.accept.accept2kit.A2LoadedPage
import com.ixnevel.merchant.feature.accept.accept2kit.A2Pill
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.ui.theme.Tone
import java.time.Instant

/** The content and container colours of this tone. */
@Composable
fun Ap1Tone.colors(): Tone {
    val c = IxnevelTheme.colors
    return when (this) {
        Ap1Tone.Ok -> c.ok
        Ap1Tone.Warn -> c.warn
        Ap1Tone.Bad -> c.bad
        Ap1Tone.Info -> c.info
        Ap1Tone.Accent -> c.accent
        Ap1Tone.Neutral -> Tone(c.muted, c.soft)
    }
}

/** The page frame over [loaded], with the [footer] actions pinned below the [content]. */
@Composable
fun <T> Ap1Page(
    title: String,
    onBack: () -> Unit,
    loaded: Loadable<T>,
    onRetry: () -> Unit,
    onSignIn: () -> Unit,
    footer: (@Composable ColumnScope.(T) -> Unit)? = null,
    content: @Composable ColumnScope.(T) -> Unit,
) = A2LoadedPage(title, onBack, loaded, onRetry, onSignIn, actions = footer, content = content)

/** A rounded surface card that stacks its rows. */
@Composable
fun Ap1Card(content: @Composable ColumnScope.() -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(20.dp))
            .padding(horizontal = 16.dp, vertical = 4.dp),
        content = content,
    )
}

/** The page's main action, full width. */
@Composable
fun Ap1Primary(text: String, onClick: () -> Unit, enabled: Boolean = true) {
    IxnevelButton(text, onClick, Modifier.fillMaxWidth(), enabled)
}

/** A quieter outlined action, full width. */
@Composable
fun Ap1Ghost(text: String, onClick: () -> Unit, enabled: Boolean = true) = A2Ghost(text, onClick, enabled = enabled)

/** A tinted notice: [icon] and [title], with an optional [body] line. */
@Composable
fun Ap1Banner(tone: Ap1Tone, icon: ImageVector, title: String, body: String? = null) = A2Banner(tone.colors(), icon, title, body)

/** The page's centred hero: a tinted [icon] disc, the [title] and an optional [body]. */
@Composable
fun Ap1Hero(tone: Ap1Tone, icon: ImageVector, title: String, body: String?) = A2Hero(tone.colors(), icon, title, body)

/** A small status pill in [tone]. */
@Composable
fun Ap1Pill(text: String, tone: Ap1Tone) = A2Pill(text, tone.colors())

/** One label and value row of a card; [mono] for ids, [divider] to rule it off from the row above. */
@Composable
fun Ap1Kv(k: String, v: String, mono: Boolean = false, divider: Boolean = true) = A2Kv(k, v, mono, divider)

/** An inline text action in the accent colour, with an optional leading [icon]. */
@Composable
fun Ap1Link(text: String, onClick: () -> Unit, icon: ImageVector? = null, modifier: Modifier = Modifier) {
    val accent = IxnevelTheme.colors.accent.content
    TextButton(onClick = onClick, modifier = modifier) {
        if (icon != null) Icon(icon, contentDescription = null, modifier = Modifier.padding(end = 6.dp).size(18.dp), tint = accent)
        Text(text, color = accent, style = MaterialTheme.typography.labelLarge)
    }
}

/**
 * A labelled text field. [error], when set, replaces the [hint] below the field and marks it;
 * [leadingGlyph] and [suffix] sit inside the field around the typed text.
 */
@Composable
fun Ap1Field(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    hint: String? = null,
    placeholder: String? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    suffix: String? = null,
    leadingGlyph: String? = null,
    error: String? = null,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label) },
        placeholder = placeholder?.let { { Text(it) } },
        prefix = leadingGlyph?.let { { Text(it) } },
        suffix = suffix?.let { { Text(it) } },
        supportingText = (error ?: hint)?.let { { Text(it) } },
        isError = error != null,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        singleLine = true,
    )
}

/** One step of a progress list: a mark for its [state], the [title], a [sub] line and an [action]. */
@Composable
fun Ap1Step(state: Ap1StepState, title: String, sub: String?, action: (@Composable () -> Unit)? = null) {
    val t = when (state) {
        Ap1StepState.Done -> Ap1Tone.Ok
        Ap1StepState.Now -> Ap1Tone.Accent
        Ap1StepState.Warn -> Ap1Tone.Warn
        Ap1StepState.Todo -> Ap1Tone.Neutral
    }.colors()
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        Box(Modifier.size(24.dp).background(t.container, CircleShape), contentAlignment = Alignment.Center) {
            if (state == Ap1StepState.Done) Icon(IxnevelIcons.check, null, Modifier.size(14.dp), tint = t.content)
            else Box(Modifier.size(8.dp).background(t.content, CircleShape))
        }
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                title,
                style = MaterialTheme.typography.bodyMedium,
                color = if (state == Ap1StepState.Todo) IxnevelTheme.colors.muted else IxnevelTheme.colors.ink,
            )
            if (sub != null) Text(sub, style = MaterialTheme.typography.bodySmall, color = IxnevelTheme.colors.muted)
            action?.invoke()
        }
    }
}

/** The view of a shown [failure]; nothing while there is none. */
@Composable
fun Ap1Failure(failure: ScreenState?, onRetry: () -> Unit, onSignIn: () -> Unit) = A2Failure(failure, onRetry, onSignIn)

/** The whole element answers taps as a button while [enabled]. */
fun Modifier.ap1Tap(onClick: () -> Unit, enabled: Boolean = true): Modifier =
    clickable(enabled = enabled, role = Role.Button, onClick = onClick)

/** The Karachi clock time of the ISO instant [iso]; null when it is missing or unreadable. */
fun ap1Clock(iso: String?): String? = iso?.let { runCatching { LockText.karachiClock(it) }.getOrNull() }

/** The Karachi date and time of the ISO instant [iso]; null when it is missing or unreadable. */
fun ap1DateTime(iso: String?, language: AppLanguage): String? =
    iso?.let { runCatching { KarachiTime.dateTime(Instant.parse(it), language) }.getOrNull() }

/**
 * The screen state a failed [result] shows on the screen [here]. An answer still unknown would
 * show nothing, so it reads as offline on a lost connection and as an error otherwise.
 */
fun ap1State(result: ApiResult<*>, here: String): ScreenState =
    when (val s = ScreenStates.of(result, here)) {
        ScreenState.Checking -> {
            val unknown = result as? ApiResult.Unknown
            if (unknown?.reason == UnknownReason.CONNECTION) ScreenState.Offline()
            else ScreenState.Error(unknown?.requestId ?: "no-reply")
        }
        else -> s
    }
