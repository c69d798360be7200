/*
 * The building blocks of the system and blocking screens: a page with its actions pinned to the
 * bottom, a toned hero, a plain header, banners, cards of label/value rows, pills, step rows, the
 * primary, ghost and link actions, and the inline failure view. Colours come from SysTone, so
 * every system screen reads the same.
 */
package com.ixnevel.merchant.feature.system.kit

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * A system screen: [content] scrolls from the top and [actions] stay stacked at the bottom, full
 * width, so the way out is always in reach.
 */
@Composable
fun SysPage(
    actions: @Composable ColumnScope.() -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .systemBarsPadding(),
    ) {
        Column(
            Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            content = content,
        )
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = actions,
        )
    }
}

/** The centred hero: [icon] in a [tone] disc, then [title] and, when there is one, [body]. */
@Composable
fun SysHero(tone: SysTone, icon: ImageVector, title: String, body: String? = null) {
    val t = tone.tone()
    Column(
        Modifier.fillMaxWidth().padding(top = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            Modifier.size(72.dp).background(t.container, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // Decorative: the title beneath says the same.
            Icon(icon, contentDescription = null, tint = t.content, modifier = Modifier.size(36.dp))
        }
        Text(title, style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center)
        if (body != null) {
            Text(
                body,
                color = IxnevelTheme.colors.muted,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/** A plain, start-aligned heading for screens that prime a choice rather than report a state. */
@Composable
fun SysHeader(title: String, body: String) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(title, style = MaterialTheme.typography.headlineSmall)
        Text(body, color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.bodyMedium)
    }
}

/** A [tone] strip with [icon], a bold [title] and its [body]. */
@Composable
fun SysBanner(tone: SysTone, icon: ImageVector, title: String, body: String) {
    val t = tone.tone()
    Row(
        Modifier
            .fillMaxWidth()
            .background(t.container, RoundedCornerShape(12.dp))
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Icon(icon, contentDescription = null, tint = t.content, modifier = Modifier.size(20.dp))
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(title, color = t.content, style = MaterialTheme.typography.titleSmall)
            Text(body, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** An outlined card holding rows such as [SysKv] or [SysStep]. */
@Composable
fun SysCard(content: @Composable ColumnScope.() -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .border(1.dp, IxnevelTheme.colors.line, RoundedCornerShape(12.dp))
            .padding(horizontal = 14.dp, vertical = 4.dp),
        content = content,
    )
}

/**
 * One label/value row of a [SysCard]. [mono] sets the value in a fixed-width face (references),
 * [divider] rules it off from the row above, [dimmed] greys the value, [strong] bolds it, and
 * [trailing] sits after the value.
 */
@Composable
fun SysKv(
    label: String,
    value: String,
    mono: Boolean = false,
    divider: Boolean = true,
    dimmed: Boolean = false,
    strong: Boolean = false,
    trailing: (@Composable () -> Unit)? = null,
) {
    if (divider) HorizontalDivider(color = IxnevelTheme.colors.soft)
    Row(
        Modifier.fillMaxWidth().padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            label,
            Modifier.weight(1f),
            color = IxnevelTheme.colors.muted,
            style = MaterialTheme.typography.bodyMedium,
        )
        Text(
            value,
            color = if (dimmed) IxnevelTheme.colors.muted else MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyMedium,
            fontFamily = if (mono) FontFamily.Monospace else null,
            fontWeight = if (strong) FontWeight.SemiBold else null,
            textAlign = TextAlign.End,
        )
        trailing?.invoke()
    }
}

/** A small capsule with [text] in [tone]. */
@Composable
fun SysPill(text: String, tone: SysTone) {
    val t = tone.tone()
    Text(
        text,
        Modifier
            .background(t.container, CircleShape)
            .padding(horizontal = 10.dp, vertical = 3.dp),
        color = t.content,
        style = MaterialTheme.typography.labelSmall,
    )
}

/** One row of a step list: a mark for its [state], then [title] over [sub]. */
@Composable
fun SysStep(state: SysStepState, title: String, sub: String) {
    val c = IxnevelTheme.colors
    Row(
        Modifier.fillMaxWidth().padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Box(
            Modifier
                .size(24.dp)
                .background(if (state == SysStepState.Todo) c.soft else c.ok.container, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            when (state) {
                SysStepState.Done -> Icon(
                    IxnevelIcons.check,
                    contentDescription = null,
                    tint = c.ok.content,
                    modifier = Modifier.size(16.dp),
                )
                SysStepState.Now -> Box(Modifier.size(8.dp).background(c.ok.content, CircleShape))
                SysStepState.Todo -> Unit
            }
        }
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(title, style = MaterialTheme.typography.titleSmall)
            Text(sub, color = c.muted, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** The main action of a system screen, full width. */
@Composable
fun SysPrimary(label: String, onClick: () -> Unit, enabled: Boolean = true) {
    IxnevelButton(label, onClick, Modifier.fillMaxWidth(), enabled = enabled)
}

/** A secondary action under the primary one, outlined so it reads as the lesser choice. */
@Composable
fun SysGhost(label: String, onClick: () -> Unit, enabled: Boolean = true) {
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
        enabled = enabled,
        shape = CircleShape,
    ) {
        Text(label, style = MaterialTheme.typography.labelLarge, textAlign = TextAlign.Center)
    }
}

/** A text link, with an optional leading [icon]. */
@Composable
fun SysLink(label: String, onClick: () -> Unit, icon: ImageVector? = null) {
    TextButton(onClick = onClick) {
        if (icon != null) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp).padding(end = 4.dp))
        }
        Text(label, style = MaterialTheme.typography.labelLarge)
    }
}

/** The inline view of a failed action, or nothing while there is no [failure]. */
@Composable
fun SysFailure(failure: ScreenState?, onRetry: () -> Unit, onSignIn: () -> Unit) {
    if (failure != null) ScreenStateView(state = failure, onRetry = onRetry, onSignIn = { onSignIn() })
}
