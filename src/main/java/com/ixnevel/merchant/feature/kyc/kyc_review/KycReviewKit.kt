/*
 * The building blocks of the KYC review, status and information-request pages: a page frame with
 * the shared top bar, an optional step label and a footer of actions, plus headings, cards,
 * key-value rows, pills, banners, heroes, list rows, form fields and the status timeline's step
 * rows. Colours come from IxnevelTheme tones, so a caller picks the tone and the kit applies its
 * content and container colours.
 */
package com.ixnevel.merchant.feature.kyc.kyc_review

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.feature.kyc.kyc_intro.KycTextField
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycBanner as IntroKycBanner
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Card
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Lead
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseGhost
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseLink
import com.ixnevel.merchant.feature.signup.mobile_invalid.CasePrimary
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.TopBar
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.ui.theme.Tone

/**
 * A review or status page: the top bar, an optional [stepLabel], the scrolling [content] and,
 * when given, the [footer] actions pinned below it.
 */
@Composable
fun KycPage(
    title: String,
    onBack: (() -> Unit)? = null,
    stepLabel: String? = null,
    footer: (@Composable ColumnScope.() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        TopBar(title, onBack)
        if (stepLabel != null) {
            Text(
                stepLabel,
                modifier = Modifier.padding(horizontal = 20.dp),
                color = IxnevelTheme.colors.muted,
                style = MaterialTheme.typography.labelMedium,
            )
        }
        Column(
            Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            content = content,
        )
        if (footer != null) {
            Column(
                Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = footer,
            )
        }
    }
}

/**
 * The page's main action. While [busy] it shows [busyLabel] (or [text]) and takes no taps.
 */
@Composable
fun KycPrimary(
    text: String,
    onClick: () -> Unit,
    busy: Boolean = false,
    enabled: Boolean = true,
    busyLabel: String? = null,
) = CasePrimary(if (busy) busyLabel ?: text else text, onClick, enabled && !busy)

/** A quiet full-width text action. */
@Composable
fun KycGhostButton(label: String, onClick: () -> Unit) = CaseGhost(label, onClick)

/** An inline text action, such as a section's "Edit". */
@Composable
fun KycLink(label: String, onClick: () -> Unit) = CaseLink(label, onClick)

/** The page's heading. */
@Composable
fun KycHeading(text: String) {
    Text(text, style = MaterialTheme.typography.headlineSmall)
}

/** A muted paragraph. */
@Composable
fun KycPara(text: String) = Ek3Lead(text)

/** A small capsule in [tone]'s colours. */
@Composable
fun KycPill(text: String, tone: Tone) {
    Text(
        text,
        modifier = Modifier
            .background(tone.container, CircleShape)
            .padding(horizontal = 10.dp, vertical = 4.dp),
        color = tone.content,
        style = MaterialTheme.typography.labelMedium,
    )
}

/** A white, outlined card stacking its [content]. */
@Composable
fun KycCard(content: @Composable ColumnScope.() -> Unit) = Ek3Card(content = content)

/** A card row: the muted [label], the [value] at the end and an optional [trailing] marker. */
@Composable
fun KycKv(
    label: String,
    value: String,
    mono: Boolean = false,
    trailing: (@Composable () -> Unit)? = null,
) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, modifier = Modifier.weight(1f), color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.bodyMedium)
        Text(
            value,
            style = MaterialTheme.typography.bodyMedium,
            fontFamily = if (mono) FontFamily.Monospace else null,
            textAlign = TextAlign.End,
        )
        trailing?.invoke()
    }
}

/** A tinted banner: [icon], [title] and an optional [body]. */
@Composable
fun KycBanner(tone: Tone, title: String, body: String? = null, icon: ImageVector = IxnevelIcons.info) =
    IntroKycBanner(tone, icon, title, body)

/** A centred hero: [icon] in a circle of [tone]'s container, a [title] and a muted [body]. */
@Composable
fun KycHero(tone: Tone, icon: ImageVector, title: String, body: String) {
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        KycIcon(icon, bg = tone.container, iconColor = tone.content)
        Text(title, style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center)
        Text(
            body,
            color = IxnevelTheme.colors.muted,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
    }
}

/** An [icon] centred in an 80dp circle of [bg]. */
@Composable
fun KycIcon(icon: ImageVector, bg: Color, iconColor: Color) {
    Box(Modifier.size(80.dp).background(bg, CircleShape), contentAlignment = Alignment.Center) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(36.dp), tint = iconColor)
    }
}

/**
 * A list row: [icon], [title] and [subtitle], then an optional [trailing] marker; tappable when
 * [onClick] is given.
 */
@Composable
fun KycListRow(
    icon: ImageVector,
    title: String,
    subtitle: String,
    onClick: (() -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
) {
    val tap = if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier
    Row(
        Modifier.fillMaxWidth().then(tap).heightIn(min = 48.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier.size(40.dp).background(IxnevelTheme.colors.accent.container, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = IxnevelTheme.colors.accent.content)
        }
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.titleSmall)
            Text(subtitle, color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.bodySmall)
        }
        trailing?.invoke()
        if (onClick != null) {
            Icon(IxnevelIcons.chevronForward, contentDescription = null, modifier = Modifier.size(18.dp))
        }
    }
}

/** A labelled text field with an optional [prefix], a [hint] and an [error] that replaces it. */
@Composable
fun KycField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    error: String? = null,
    hint: String? = null,
    prefix: String? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
) = KycTextField(label, value, onValueChange, error, hint, keyboardType = keyboardType, prefix = prefix)

/** A labelled drop-down over id-to-label [options]; [onSelect] gets the id picked. */
@Composable
fun KycSelect(
    label: String,
    options: List<Pair<String, String>>,
    value: String?,
    onSelect: (String) -> Unit,
    error: String? = null,
) {
    var open by remember { mutableStateOf(false) }
    val chosen = options.firstOrNull { it.first == value }?.second
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(label, color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.labelMedium)
        Box {
            Row(
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = 52.dp)
                    .border(
                        1.dp,
                        if (error != null) IxnevelTheme.colors.bad.content else IxnevelTheme.colors.line,
                        RoundedCornerShape(12.dp),
                    )
                    .clickable(role = Role.DropdownList) { open = true }
                    .padding(horizontal = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(chosen.orEmpty(), modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
            }
            DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
                options.forEach { (id, text) ->
                    DropdownMenuItem(
                        text = { Text(text) },
                        onClick = {
                            open = false
                            onSelect(id)
                        },
                    )
                }
            }
        }
        if (error != null) {
            Text(error, color = IxnevelTheme.colors.bad.content, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * A selectable card: [heading], an optional [body], an optional [label] line and the sample chip
 * when [sample].
 */
@Composable
fun KycRadioCard(
    heading: String,
    body: String?,
    selected: Boolean,
    onClick: () -> Unit,
    label: String? = null,
    sample: Boolean = false,
) {
    val shape = RoundedCornerShape(16.dp)
    val accent = IxnevelTheme.colors.accent
    Row(
        Modifier
            .fillMaxWidth()
            .background(if (selected) accent.container else Color.White, shape)
            .border(if (selected) 2.dp else 1.dp, if (selected) accent.content else IxnevelTheme.colors.line, shape)
            .selectable(selected = selected, role = Role.RadioButton, onClick = onClick)
            .padding(14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = null)
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            if (label != null) {
                Text(label, color = accent.content, style = MaterialTheme.typography.labelMedium)
            }
            Text(heading, style = MaterialTheme.typography.titleSmall)
            if (body != null) {
                Text(body, color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.bodySmall)
            }
            if (sample) SampleChip()
        }
    }
}

/** A checkbox row; the whole row toggles. */
@Composable
fun KycCheck(text: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .toggleable(value = checked, role = Role.Checkbox, onValueChange = onCheckedChange)
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(checked = checked, onCheckedChange = null)
        Text(text, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
    }
}

/** One step of the status timeline: its [state] dot, [title] and an optional [sub] line. */
@Composable
fun KycStepRow(state: KycStepState, title: String, sub: String?) {
    val c = IxnevelTheme.colors
    val tone = when (state) {
        KycStepState.Done -> c.ok
        KycStepState.Now -> c.accent
        KycStepState.Warn -> c.warn
        KycStepState.Todo -> Tone(c.muted, c.soft)
    }
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
        Box(Modifier.padding(top = 4.dp).size(14.dp).background(tone.content, CircleShape))
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(title, style = MaterialTheme.typography.titleSmall)
            if (sub != null) {
                Text(sub, color = c.muted, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/** A progress bar at [percent] (0–100), read out as [contentDescription]. */
@Composable
fun KycProgress(percent: Int, contentDescription: String) {
    LinearProgressIndicator(
        progress = { percent.coerceIn(0, 100) / 100f },
        modifier = Modifier.fillMaxWidth().semantics { this.contentDescription = contentDescription },
    )
}
