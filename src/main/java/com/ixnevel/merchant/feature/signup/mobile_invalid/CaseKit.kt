/*
 * Shared Compose building blocks and two small helpers for the mobile case screens. A CaseTone is
 * turned into theme colors and an icon by the private colors() and icon() mappers, which the note,
 * banner and hero read. The note, banner and busy row are polite live regions, so accessibility
 * services announce changes to them. The action pieces report taps only through lambdas, and
 * CaseCodeLinks sends plain string keys. canEdit reads a string map, and karachiClockOf wraps
 * LockText.karachiClock so that a failure gives null.
 */
package com.ixnevel.merchant.feature.signup.mobile_invalid

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.core.repo.LockText
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.Tone
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Shared building blocks of the mobile case sub-flows.
 */

/** Editable unless [values] marks "canEdit" as "false". */
fun canEdit(values: Map<String, String>): Boolean = values["canEdit"] != "false"

/** The Karachi clock text of an instant, or null when absent or unparseable. */
fun karachiClockOf(instant: String?): String? =
    instant?.let { runCatching { LockText.karachiClock(it) }.getOrNull() }

/**
 * Marked composable because it reads IxnevelTheme.colors, so it can only be called from other
 * composables such as CaseNote, CaseBanner and CaseHero.
 */
@Composable
private fun CaseTone.colors(): Tone = when (this) {
    CaseTone.Bad -> IxnevelTheme.colors.bad
    CaseTone.Ok -> IxnevelTheme.colors.ok
    CaseTone.Info -> IxnevelTheme.colors.info
    CaseTone.Warn -> IxnevelTheme.colors.warn
}

/**
 * Bad and Warn share the alert icon, so only color tells them apart. Because this when is an
 * expression with no else branch, adding a CaseTone value will not compile until it is mapped both
 * here and in colors().
 */
private fun CaseTone.icon(): ImageVector = when (this) {
    CaseTone.Bad, CaseTone.Warn -> IxnevelIcons.alert
    CaseTone.Ok -> IxnevelIcons.check
    CaseTone.Info -> IxnevelIcons.user
}

/** A tone icon and a bold line, announced as a polite live region. */
@Composable
fun CaseNote(text: String, tone: CaseTone, modifier: Modifier = Modifier) {
    // Only the tone's content color is used, because a note has no tinted background, unlike the
    // banner.
    val color = tone.colors().content
    // A polite live region is announced when its text changes, without interrupting speech that is
    // already in progress.
    Row(
        modifier.fillMaxWidth().semantics { liveRegion = LiveRegionMode.Polite },
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The icon has no content description because it is decorative and the text carries the
        // meaning. The 1dp top padding lines it up with the first line of text under
        // Alignment.Top.
        Icon(
            tone.icon(), contentDescription = null,
            modifier = Modifier.padding(top = 1.dp).size(18.dp),
            tint = color,
        )
        // Weight 1f gives the text the width left after the icon, so long text wraps instead of
        // pushing the row wider.
        Text(
            text,
            modifier = Modifier.weight(1f),
            color = color,
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
        )
    }
}

/**
 * A tinted tone banner: icon, title and body, announced as a polite live region.
 */
@Composable
fun CaseBanner(
    tone: CaseTone,
    title: String,
    body: String,
    modifier: Modifier = Modifier,
) {
    val colors = tone.colors()
    // The background is applied before the padding, so the tint also covers the 14dp inset. The
    // live-region semantics cover the whole row, including the title and the body.
    Row(
        modifier
            .fillMaxWidth()
            .background(colors.container, RoundedCornerShape(16.dp))
            .padding(14.dp)
            .semantics { liveRegion = LiveRegionMode.Polite },
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Icon(
            tone.icon(), contentDescription = null,
            modifier = Modifier.padding(top = 2.dp).size(20.dp),
            tint = colors.content,
        )
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(title, color = colors.content, style = MaterialTheme.typography.titleSmall)
            // Only the title takes the tone color, while the body stays in the ink color so it
            // reads as plain text.
            Text(body, color = IxnevelTheme.colors.ink, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/**
 * A centered hero: a tinted circle with an icon, a title and a muted body.
 */
@Composable
fun CaseHero(
    tone: CaseTone,
    icon: ImageVector,
    title: String,
    body: String,
    modifier: Modifier = Modifier,
) {
    val colors = tone.colors()
    Column(
        modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // An 80dp circle in the tone's container color with a centered 36dp icon tinted in the
        // content color. Here the icon comes from the caller, not from tone.icon().
        Box(
            modifier = Modifier.size(80.dp).background(colors.container, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                icon, contentDescription = null,
                modifier = Modifier.size(36.dp),
                tint = colors.content,
            )
        }
        // The title is untinted, so the tone shows only in the circle.
        Text(title, style = MaterialTheme.typography.headlineMedium, textAlign = TextAlign.Center)
        Text(
            body,
            color = IxnevelTheme.colors.muted,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * A summary row — a divider, then the muted label and the right-aligned value.
 */
@Composable
fun CaseRow(label: String, value: String, modifier: Modifier = Modifier) {
    Column(modifier.fillMaxWidth()) {
        HorizontalDivider(color = IxnevelTheme.colors.soft)
        // SpaceBetween puts the label at the start and the value at the end. The value's 16dp
        // start padding keeps a gap when both texts are long.
        Row(
            Modifier.fillMaxWidth().padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(label, color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.bodyMedium)
            Text(
                value,
                modifier = Modifier.padding(start = 16.dp),
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.End,
            )
        }
    }
}

/** The full-width primary action, disabled unless [enabled]. */
@Composable
fun CasePrimary(label: String, onClick: () -> Unit, enabled: Boolean = true) {
    // Always fills the width, and the enabled flag is passed straight to IxnevelButton.
    IxnevelButton(text = label, onClick = onClick, modifier = Modifier.fillMaxWidth(), enabled = enabled)
}

/**
 * A quiet full-width, pill-shaped text action.
 */
@Composable
fun CaseGhost(label: String, onClick: () -> Unit) {
    // The 48dp minimum height keeps the touch target usable, and CircleShape gives the pill
    // outline to the press ripple.
    TextButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
        shape = CircleShape,
        colors = ButtonDefaults.textButtonColors(contentColor = IxnevelTheme.colors.accent.content),
    ) { Text(label, style = MaterialTheme.typography.labelLarge) }
}

/** A quiet inline text control. */
@Composable
fun CaseLink(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Unlike CaseGhost, this takes the caller's modifier and does not fill the width, so several
    // links can share a row.
    TextButton(
        onClick = onClick,
        modifier = modifier.heightIn(min = 48.dp),
        colors = ButtonDefaults.textButtonColors(contentColor = IxnevelTheme.colors.accent.content),
    ) { Text(text, style = MaterialTheme.typography.labelLarge) }
}

/** A single-line busy row with a small spinner, announced as a polite live region. */
@Composable
fun CaseBusy(text: String, modifier: Modifier = Modifier) {
    Row(
        modifier.fillMaxWidth().heightIn(min = 48.dp).semantics { liveRegion = LiveRegionMode.Polite },
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The spinner color comes from MaterialTheme's color scheme, not from IxnevelTheme.
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = MaterialTheme.colorScheme.primary,
            strokeWidth = 2.dp,
        )
        Text(text, color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * The code links: resend, then change or help, each reported to [onAction] by key.
 */
@Composable
fun CaseCodeLinks(
    resend: String,
    change: String,
    help: String,
    canEdit: Boolean,
    onAction: (String) -> Unit,
) {
    // SpaceBetween puts resend at the start and the second link at the far end.
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CaseLink(resend, onClick = { onAction("resend") })
        // Exactly one of change or help is shown. For example, when canEdit is false the row
        // shows resend and help, and a tap on help sends "help" to onAction.
        if (canEdit) {
            CaseLink(change, onClick = { onAction("change") })
        }
        else {
            // Without a change option, offer help instead.
            CaseLink(help, onClick = { onAction("help") })
        }
    }
}
