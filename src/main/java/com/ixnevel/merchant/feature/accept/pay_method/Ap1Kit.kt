/*
 * The accept-payment kit: the page frame, cards, buttons, banners, hero, pill, key-value rows,
 * fields and steps that the payment-method, payment-details, duplicate, link and tap screens are
 * drawn from, plus the small helpers they share: the colours of a tone, the Karachi clock and date
 * of an ISO instant, a tappable modifier and the screen state a failed answer shows. Every piece
 * reads its colours from the Ixnevel palette through an Ap1Tone.
 */
package com.ixnevel.merchant.feature.accept.pay_method

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.UnknownReason
import com.ixnevel.merchant.core.repo.LockText
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.TopBar
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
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

/**
 * The page frame: the top bar, then [loaded] as a spinner, its error view, or the scrolling
 * [content] with the [footer] actions pinned below it. Both slots get the loaded value.
 */
@Composable
fun <T> Ap1Page(
    title: String,
    onBack: () -> Unit,
    loaded: Loadable<T>,
    onRetry: () -> Unit,
    onSignIn: () -> Unit,
    footer: (@Composable ColumnScope.(T) -> Unit)? = null,
    content: @Composable ColumnScope.(T) -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        TopBar(title, onBack)
        // The loaded branch is emitted straight into this column, so its weight splits the height
        // between the scrolling body and the footer.
        LoadableContent(loaded, onRetry, onSignIn, Modifier.weight(1f)) { value ->
            Column(
                Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) { content(value) }
            if (footer != null) {
                Column(
                    Modifier.fillMaxWidth().padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) { footer(value) }
            }
        }
    }
}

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
fun Ap1Ghost(text: String, onClick: () -> Unit, enabled: Boolean = true) {
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
        enabled = enabled,
        shape = CircleShape,
    ) {
        Text(text, color = IxnevelTheme.colors.ink, style = MaterialTheme.typography.labelLarge)
    }
}

/** A tinted notice: [icon] and [title], with an optional [body] line. */
@Composable
fun Ap1Banner(tone: Ap1Tone, icon: ImageVector, title: String, body: String? = null) {
    val t = tone.colors()
    Row(
        Modifier
            .fillMaxWidth()
            .background(t.container, RoundedCornerShape(16.dp))
            .padding(14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = t.content)
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(title, style = MaterialTheme.typography.titleSmall, color = IxnevelTheme.colors.ink)
            if (body != null) Text(body, style = MaterialTheme.typography.bodySmall, color = IxnevelTheme.colors.muted)
        }
    }
}

/** The page's centred hero: a tinted [icon] disc, the [title] and an optional [body]. */
@Composable
fun Ap1Hero(tone: Ap1Tone, icon: ImageVector, title: String, body: String?) {
    val t = tone.colors()
    Column(
        Modifier.fillMaxWidth().padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Box(Modifier.size(72.dp).background(t.container, CircleShape), contentAlignment = Alignment.Center) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(34.dp), tint = t.content)
        }
        Text(title, style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center)
        if (body != null) {
            Text(body, style = MaterialTheme.typography.bodyMedium, color = IxnevelTheme.colors.muted, textAlign = TextAlign.Center)
        }
    }
}

/** A small status pill in [tone]. */
@Composable
fun Ap1Pill(text: String, tone: Ap1Tone) {
    val t = tone.colors()
    Text(
        text,
        modifier = Modifier.background(t.container, CircleShape).padding(horizontal = 8.dp, vertical = 3.dp),
        color = t.content,
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * One label and value row of a card; [mono] sets the value in a fixed-width face for ids, and
 * [divider] draws the line that separates it from the row above.
 */
@Composable
fun Ap1Kv(k: String, v: String, mono: Boolean = false, divider: Boolean = true) {
    if (divider) HorizontalDivider(color = IxnevelTheme.colors.line)
    Row(
        Modifier.fillMaxWidth().padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(k, Modifier.weight(1f), color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.bodyMedium)
        Text(
            v,
            style = MaterialTheme.typography.bodyMedium,
            fontFamily = if (mono) FontFamily.Monospace else null,
            textAlign = TextAlign.End,
        )
    }
}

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
fun Ap1Failure(failure: ScreenState?, onRetry: () -> Unit, onSignIn: () -> Unit) {
    if (failure != null) ScreenStateView(failure, onRetry, { onSignIn() })
}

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
