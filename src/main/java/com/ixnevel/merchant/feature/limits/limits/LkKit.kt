/*
 * The limits kit: the page frame over a Loadable, cards, buttons, key-value rows, banners, fields,
 * a usage bar, file rows and the declined-request board the limits screens are drawn from. A
 * LkTone picks its colours from the Ixnevel palette. LkPage draws the footer and content only
 * once its state is Ready; loading and failures go to the shared LoadableContent.
 */
package com.ixnevel.merchant.feature.limits.limits

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.FileInfoRejectReason
import com.ixnevel.merchant.core.net.gen.FileInfoStatus
import com.ixnevel.merchant.core.net.gen.LimitsLimitRequest
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctHero
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPrimary
import com.ixnevel.merchant.feature.team.invite_manage.J10Ghost
import com.ixnevel.merchant.feature.team.invite_manage.J10Small
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.LineCard
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.ToneBadge
import com.ixnevel.merchant.ui.components.TonePill
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.ui.theme.Tone

/** The palette colours of a tone. */
@Composable
private fun LkTone.colors(): Tone {
    val c = IxnevelTheme.colors
    return when (this) {
        LkTone.Ok -> c.ok
        LkTone.Warn -> c.warn
        LkTone.Bad -> c.bad
        LkTone.Info -> c.info
        LkTone.Accent -> c.accent
        LkTone.Neutral -> Tone(c.muted, c.soft)
    }
}

/**
 * The page frame over a [state]: a back arrow and title on top; while loading or failed, the
 * shared state views; once Ready, the [content] and the [footer] actions for the loaded value.
 */
@Composable
fun <T> LkPage(
    title: String?,
    onBack: (() -> Unit)?,
    state: Loadable<T>,
    onRetry: () -> Unit,
    onSignIn: () -> Unit,
    footer: (@Composable ColumnScope.(T) -> Unit)? = null,
    content: @Composable ColumnScope.(T) -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            if (onBack != null) {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.action_back))
                }
            }
            if (title != null) {
                Text(title, style = MaterialTheme.typography.titleLarge, modifier = Modifier.padding(12.dp))
            }
        }
        LoadableContent(state, onRetry, onSignIn, Modifier.weight(1f)) { value ->
            Column(Modifier.fillMaxSize()) {
                Column(
                    Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) { content(value) }
                if (footer != null) {
                    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        footer(value)
                    }
                }
            }
        }
    }
}

/** A bordered card that stacks its rows. */
@Composable
fun LkCard(content: @Composable ColumnScope.() -> Unit) = LineCard(content = content)

/** The main action. */
@Composable
fun LkPrimary(label: String, onClick: () -> Unit, enabled: Boolean = true) = AcctPrimary(label, onClick, enabled)

/** An outlined action with a leading icon. */
@Composable
fun LkSecondary(label: String, icon: ImageVector, onClick: () -> Unit, enabled: Boolean = true) {
    OutlinedButton(onClick = onClick, enabled = enabled, modifier = Modifier.fillMaxWidth()) {
        Icon(icon, null, modifier = Modifier.size(18.dp))
        Text(label, modifier = Modifier.padding(start = 8.dp))
    }
}

/** A quiet secondary action. */
@Composable
fun LkGhost(label: String, onClick: () -> Unit) = J10Ghost(label, onClick)

/** The page heading with an optional line under it. */
@Composable
fun LkHeading(title: String, subtitle: String? = null) {
    Text(title, style = MaterialTheme.typography.headlineSmall, modifier = Modifier.semantics { heading() })
    if (subtitle != null) Text(subtitle, style = MaterialTheme.typography.bodyMedium, color = IxnevelTheme.colors.muted)
}

/** Fine print. */
@Composable
fun LkSmall(text: String) = J10Small(text)

/**
 * A label and its value; [mono] sets ids in a fixed-width face, [divider] draws a rule under the
 * row and [sample] marks the value as sample data.
 */
@Composable
fun LkKv(label: String, value: String, mono: Boolean = false, divider: Boolean = true, sample: Boolean = false) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(label, style = MaterialTheme.typography.bodyMedium, color = IxnevelTheme.colors.muted, modifier = Modifier.weight(1f))
        if (sample) SampleChip()
        Text(value, style = MaterialTheme.typography.bodyMedium, fontFamily = if (mono) FontFamily.Monospace else null)
    }
    if (divider) HorizontalDivider(color = IxnevelTheme.colors.soft)
}

/** A small capsule in a tone. */
@Composable
fun LkPill(text: String, tone: LkTone) = TonePill(text, tone.colors())

/** A tinted notice; [sample] marks it as sample data. */
@Composable
fun LkBanner(tone: LkTone, icon: ImageVector, title: String, body: String?, sample: Boolean = false) {
    val t = tone.colors()
    Row(
        Modifier.fillMaxWidth().background(t.container, RoundedCornerShape(12.dp)).padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Icon(icon, null, tint = t.content)
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.titleSmall, color = t.content)
            if (body != null) Text(body, style = MaterialTheme.typography.bodySmall, color = IxnevelTheme.colors.ink)
        }
        if (sample) SampleChip()
    }
}

/** The centred top of a result page. */
@Composable
fun LkHero(tone: LkTone, icon: ImageVector, title: String, body: String?) = AcctHero(tone.colors(), icon, title, body)

/** One step of a review: a mark for its [state], the title and a line under it. */
@Composable
fun LkStep(state: LkStepState, title: String, sub: String?) {
    val t = when (state) {
        LkStepState.Done -> LkTone.Ok
        LkStepState.Now -> LkTone.Accent
        LkStepState.Todo -> LkTone.Neutral
    }.colors()
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        ToneBadge(if (state == LkStepState.Now) IxnevelIcons.clock else IxnevelIcons.check, t, 24.dp, 14.dp)
        Column {
            Text(title, style = MaterialTheme.typography.bodyMedium)
            if (sub != null) LkSmall(sub)
        }
    }
}

/** How much of a limit is used, as a bar; [warn] draws it in the warning tone. */
@Composable
fun LkUsageBar(percent: Int, warn: Boolean) {
    val c = IxnevelTheme.colors
    Box(Modifier.fillMaxWidth().height(8.dp).background(c.soft, CircleShape)) {
        Box(
            Modifier
                .fillMaxWidth(percent.coerceIn(0, MAX_PERCENT) / MAX_PERCENT.toFloat())
                .fillMaxHeight()
                .background(if (warn) c.warn.content else c.accent.content, CircleShape),
        )
    }
}

/** A text field; [error] marks it wrong, [supporting] is the line under it. */
@Composable
fun LkField(
    label: String,
    value: String,
    onChange: (String) -> Unit,
    enabled: Boolean = true,
    error: Boolean = false,
    suffix: String? = null,
    supporting: String? = null,
    keyboard: KeyboardType = KeyboardType.Text,
    singleLine: Boolean = true,
    lines: Int = 1,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        label = { Text(label) },
        suffix = suffix?.let { { Text(it) } },
        supportingText = supporting?.let { { Text(it) } },
        isError = error,
        singleLine = singleLine,
        minLines = lines,
        keyboardOptions = KeyboardOptions(keyboardType = keyboard),
    )
}

/** A drop-down of [options]; [labelOf] gives each one's words. */
@Composable
fun <T> LkSelect(
    label: String,
    value: T,
    options: List<T>,
    labelOf: @Composable (T) -> String,
    onChange: (T) -> Unit,
    enabled: Boolean = true,
) {
    var open by remember { mutableStateOf(false) }
    Box {
        OutlinedTextField(
            value = labelOf(value),
            onValueChange = {},
            readOnly = true,
            enabled = enabled,
            label = { Text(label) },
            trailingIcon = { Icon(LkIcons.ChevronDown, null) },
            modifier = Modifier.fillMaxWidth(),
        )
        // A see-through layer over the field opens the menu; a read-only field takes no clicks.
        Box(Modifier.matchParentSize().clickable(enabled = enabled) { open = true })
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            options.forEach { option ->
                DropdownMenuItem(text = { Text(labelOf(option)) }, onClick = { open = false; onChange(option) })
            }
        }
    }
}

/** An attached file: its name and size, and whether the check passed, is running or failed. */
@Composable
fun LkFileRow(file: AttachedFile) {
    val size = file.sizeBytes?.let {
        if (it < 1_048_576) stringResource(R.string.limits_limits_kit_file_size_kb, ltr(((it + 1023) / 1024).toString()))
        else stringResource(R.string.limits_limits_kit_file_size_mb, ltr("%.1f".format(it / 1_048_576.0)))
    }
    val status = when (file.status) {
        FileInfoStatus.Ready -> stringResource(R.string.limits_limits_kit_file_ready)
        FileInfoStatus.Rejected -> stringResource(
            when (file.rejectReason) {
                FileInfoRejectReason.TooLarge -> R.string.limits_limits_kit_file_too_large
                FileInfoRejectReason.UnsupportedType -> R.string.limits_limits_kit_file_unsupported
                FileInfoRejectReason.Unreadable -> R.string.limits_limits_kit_file_unreadable
                FileInfoRejectReason.Malware -> R.string.limits_limits_kit_file_malware
                else -> R.string.limits_limits_kit_file_rejected
            },
        )
        else -> stringResource(R.string.limits_limits_kit_file_checking)
    }
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        Icon(LkIcons.File, null, tint = if (file.rejected) IxnevelTheme.colors.bad.content else IxnevelTheme.colors.muted)
        Column(Modifier.weight(1f)) {
            Text(file.name ?: stringResource(R.string.limits_limits_kit_file_default_name), style = MaterialTheme.typography.bodyMedium)
            LkSmall(listOfNotNull(size, status).joinToString(" · "))
        }
    }
}

/** The shared view of a failed send. */
@Composable
fun LkFailure(state: ScreenState, onRetry: () -> Unit, onSignIn: () -> Unit) {
    ScreenStateView(state, onRetry, { onSignIn() })
}

/** A declined request: the reason, and from when the merchant may ask again. */
@Composable
fun LkDeclinedBoard(request: LimitsLimitRequest, language: AppLanguage) {
    LkHero(LkTone.Bad, IxnevelIcons.alert, stringResource(R.string.limits_limits_kit_declined_title), request.declined?.reasonText)
    LkCard {
        LkKv(stringResource(R.string.limits_limits_kit_request_id), ltr(request.limitRequestId), mono = true)
        LkKv(stringResource(R.string.limits_limits_kit_asked_for), askedForWord(request.limitType, formatMinor(request.requestedMinor)))
        request.declined?.askAgainFrom?.lkDay(language)?.let {
            LkKv(stringResource(R.string.limits_limits_kit_ask_again), it, divider = false)
        }
    }
}
