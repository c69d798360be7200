/*
 * Stateless Compose building blocks for the support chat screens: a list row with a tinted icon
 * tile, a radio-style choice card, an outlined text field and a navy panel. They all read colors
 * from IxnevelTheme, and the row also takes an Rv1Tone palette. Callers own every value, including
 * the text, the field contents and the picked flag, and get changes back through the callbacks.
 * The pieces share no state and can be used in any order.
 */
package com.ixnevel.merchant.feature.support.support_chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.feature.refunds.refund_amount.colors
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Full-width row with an optional divider above it. When onClick is null, the row gets no click
 * handling and no default chevron, so it is display-only unless a trailing slot is given. [below]
 * draws under the row's text, e.g. a badge.
 */
@Composable
internal fun J2Row(
    icon: ImageVector,
    title: String,
    sub: String?,
    modifier: Modifier = Modifier,
    tone: Rv1Tone = Rv1Tone.Accent,
    onClick: (() -> Unit)? = null,
    divider: Boolean = true,
    below: @Composable (() -> Unit)? = null,
    trailing: @Composable (() -> Unit)? = null,
) {
    // The tone supplies a container and content color pair, used for the icon tile background and
    // the icon tint.
    val ct = colors(tone)
    Column(modifier = modifier.fillMaxWidth()) {
        if (divider) {
            HorizontalDivider(color = IxnevelTheme.colors.soft)
        }
        // Clickable comes before padding in the chain, so the touch and ripple area covers the
        // 10dp vertical padding as well as the content.
        val rowMod = Modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .then(
                if (onClick != null) Modifier.clickable(
                    role = Role.Button,
                    onClick = onClick,
                ) else Modifier,
            )
            .padding(vertical = 10.dp)
        androidx.compose.foundation.layout.Row(
            modifier = rowMod,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .background(ct.container, RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.Center,
            ) {
                // The icon has a null description because it is decorative; the title text carries
                // the meaning for accessibility.
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    tint = ct.content,
                    modifier = Modifier.size(20.dp),
                )
            }
            // Weight 1 lets the text column take all the width left over, which pushes the
            // trailing slot or chevron to the far edge.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(
                    title,
                    style = MaterialTheme.typography.titleSmall,
                )
                // Both null and an empty string skip the subtitle, so a title-only row has no
                // empty second line.
                if (!sub.isNullOrEmpty()) {
                    Text(
                        sub,
                        style = MaterialTheme.typography.bodySmall,
                        color = IxnevelTheme.colors.muted,
                    )
                }
                below?.invoke()
            }
            // A custom trailing slot wins; otherwise clickable rows get a chevron.
            when {
                // The when has no else branch, so a row with neither a trailing slot nor onClick
                // shows nothing at the end.
                trailing != null -> trailing()
                onClick != null -> Icon(
                    imageVector = IxnevelIcons.chevronForward,
                    contentDescription = null,
                    tint = IxnevelTheme.colors.muted,
                    modifier = Modifier.size(18.dp),
                )
            }
        }
    }
}

/**
 * Selectable card; the caller holds the selected state and updates it in onClick. The card does
 * not toggle itself.
 */
@Composable
internal fun J2Choice(
    title: String,
    desc: String?,
    selected: Boolean,
    onClick: () -> Unit,
    enabled: Boolean = true,
) {
    val c = IxnevelTheme.colors.accent
    val border = when {
        selected -> c.content
        else -> IxnevelTheme.colors.line
    }
    val bg = when {
        selected -> c.container
        else -> MaterialTheme.colorScheme.surface
    }
    // A selected card gets a 2dp border in the accent content color over the accent container; an
    // unpicked one gets a 1dp line-colored border over the surface color.
    val borderW = if (selected) 2.dp else 1.dp
    // Exposes the row as a radio button with its selection state.
    val sem = remember<SemanticsPropertyReceiver.() -> Unit>(selected) {
        {
            // The lambda is remembered per selected value, so a new semantics block is built only
            // when the selection flips.
            role = Role.RadioButton
            this.selected = selected
        }
    }
    androidx.compose.foundation.layout.Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 52.dp)
            .background(bg, RoundedCornerShape(14.dp))
            .border(borderW, border, RoundedCornerShape(14.dp))
            .semantics(properties = sem)
            .clickable(enabled = enabled, role = Role.RadioButton, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The ring is 20dp with a 2dp border; 4dp of padding on each side leaves a 12dp inner area
        // for the dot.
        Box(
            modifier = Modifier
                .size(20.dp)
                .border(2.dp, if (selected) c.content else IxnevelTheme.colors.muted, CircleShape)
                .padding(4.dp),
            contentAlignment = Alignment.Center,
        ) {
            if (selected) {
                // The dot fills the 12dp inner width and is at least 8dp tall, and it is drawn
                // only when selected.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 8.dp)
                        .background(c.content, CircleShape),
                )
            }
        }
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                title,
                style = MaterialTheme.typography.titleSmall,
            )
            if (!desc.isNullOrEmpty()) {
                Text(
                    desc,
                    style = MaterialTheme.typography.bodySmall,
                    color = IxnevelTheme.colors.muted,
                )
            }
        }
    }
}

/**
 * Thin wrapper over OutlinedTextField that always fills the width and uses 14dp corners; the hint
 * appears as supporting text only when it is not null.
 */
@Composable
internal fun J2Field(
    value: String,
    onChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    lines: Int = 1,
    enabled: Boolean = true,
    keyboard: KeyboardType = KeyboardType.Text,
    hint: String? = null,
) {
    androidx.compose.material3.OutlinedTextField(
        value = value,
        onValueChange = onChange,
        label = { Text(label) },
        supportingText = if (hint != null) {
            { Text(hint) }
        } else {
            // Passing null instead of an empty Text leaves out the supporting-text line entirely.
            null
        },
        enabled = enabled,
        keyboardOptions = KeyboardOptions(keyboardType = keyboard),
        minLines = lines,
        // Multi-line fields may grow up to two lines beyond their minimum.
        maxLines = if (lines == 1) 1 else lines + 2,
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
    )
}

/**
 * Navy rounded panel; whatever content emits is stacked vertically with 8dp spacing inside 18dp
 * padding.
 */
@Composable
internal fun J2Navy(
    content: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(IxnevelTheme.colors.navy, RoundedCornerShape(22.dp))
            .padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) { content() }
}
