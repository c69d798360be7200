/*
 * Shows a six-digit passcode screen with a keypad. PasscodeScreen owns the current PasscodeEntry
 * and invokes SecureWindow. It hands the entry to the stateless PasscodeContent, which draws the
 * header, the dots, the status line and the keypad. Every key press goes back to PasscodeScreen,
 * which swaps in the entry returned by type() or delete() and calls onComplete when a new entry
 * reports isComplete. The previews call PasscodeContent directly with prebuilt entries, so no
 * callbacks run.
 */
package com.ixnevel.merchant.ui.screens.passcode

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.privacy.SecureWindow
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.TopBar
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Border colour for dots that are not filled yet.
 */
private val EmptyRing = Color(0xFF8C8C90)
/**
 * Shared by the delete key and the digit keys. Each key clips to this shape before clickable, so
 * the press ripple keeps the rounded corners.
 */
private val KeyShape = RoundedCornerShape(16.dp)

/**
 * Six-digit passcode entry. [onComplete] fires once the last digit is typed.
 */
@Composable
fun PasscodeScreen(
    onComplete: () -> Unit,
    onForgot: () -> Unit,
    onSwitchAccount: () -> Unit,
) {
    // The entry is never changed in place. Each key press assigns a new PasscodeEntry, and that
    // assignment is what recomposes the screen. Because it is held with remember, the digits last
    // only as long as this composition.
    var entry by remember { mutableStateOf(PasscodeEntry()) }
    SecureWindow()
    PasscodeContent(
        entry = entry,
        onKey = { c ->
            val next = entry.type(c)
            // type() hands back the same entry when the key is ignored
            if (next !== entry) {
                entry = next
                // Only a newly returned entry can reach this check. So if type() returns the same
                // instance for keys pressed after the sixth digit, onComplete does not fire a
                // second time.
                if (next.isComplete) {
                    onComplete()
                }
            }
        },
        onDelete = { entry = entry.delete() },
        onForgot = onForgot,
        onSwitchAccount = onSwitchAccount,
    )
}

/**
 * Holds no state of its own. Everything it shows comes from entry, and every press is passed up
 * through the callbacks. That is why the previews can render any entry without running
 * PasscodeScreen.
 */
@Composable
internal fun PasscodeContent(
    entry: PasscodeEntry,
    onKey: (Char) -> Unit,
    onDelete: () -> Unit,
    onForgot: () -> Unit,
    onSwitchAccount: () -> Unit,
) {
    val c = IxnevelTheme.colors
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title is empty, so the bar shows only the back action. Back is wired to
        // onSwitchAccount, the same action as the switch-account link below.
        TopBar(
            title = "",
            onBack = onSwitchAccount,
        )
        // Scrollable so a large font scale pushes content instead of clipping the keypad.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Decorative badge. Its icon has a null contentDescription, so screen readers skip it.
            Box(
                modifier = Modifier
                    .size(64.dp)
                    .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(21.dp)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = IxnevelIcons.nfc,
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    tint = Color.White,
                )
            }

            Text(
                text = stringResource(R.string.passcode_title),
                style = MaterialTheme.typography.headlineMedium,
                textAlign = TextAlign.Center,
            )

            TextLink(stringResource(R.string.passcode_switch_account), onSwitchAccount)

            Spacer(Modifier.height(8.dp))

            PasscodeDots(entry = entry)

            // Either the wrong-passcode notice or the hint, never both.
            if (entry.wrong) {
                // Shown whenever entry.wrong is set. This row takes the place of the hint below,
                // and the dots turn the same bad colour.
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        IxnevelIcons.alert,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = c.bad.content,
                    )
                    Text(
                        text = stringResource(R.string.passcode_wrong),
                        color = c.bad.content,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            } else {
                Text(
                    text = stringResource(R.string.passcode_hint),
                    color = c.muted,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }

            TextLink(stringResource(R.string.passcode_forgot), onForgot)

            // This chip and note are always shown, whatever state the entry is in.
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                SampleChip()
                Text(
                    text = stringResource(R.string.passcode_not_checked),
                    color = c.muted,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }

        // The keypad sits outside the weighted scroll column, so it stays pinned at the bottom
        // while the header scrolls. canDelete is false when length is 0, for example before the
        // first digit, and the backspace key then shows dimmed and ignores taps.
        Keypad(
            canDelete = entry.length > 0,
            onKey = onKey,
            onDelete = onDelete,
            modifier = Modifier.padding(20.dp),
        )
    }
}

@Composable
private fun TextLink(text: String, onClick: () -> Unit) {
    // heightIn keeps each link at least 48dp tall as a touch target, even though the text is
    // small.
    TextButton(
        onClick = onClick,
        modifier = Modifier.heightIn(min = 48.dp),
    ) {
        // The explicit fontSize overrides the size from labelLarge. The text takes the bodySmall
        // size and keeps the rest of the labelLarge style.
        Text(
            text = text,
            color = IxnevelTheme.colors.accent.content,
            fontSize = MaterialTheme.typography.bodySmall.fontSize,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

@Composable
private fun PasscodeDots(entry: PasscodeEntry) {
    val c = IxnevelTheme.colors
    // Formatted with the number of digits typed so far, so the announcement changes with every key
    // press.
    val progress = stringResource(R.string.passcode_progress, entry.length)
    val error = stringResource(R.string.passcode_wrong)
    // Dots fill left to right in every locale.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Row(
            modifier = Modifier.clearAndSetSemantics {
                contentDescription = if (entry.wrong) error else progress
                liveRegion = LiveRegionMode.Polite
            },
            horizontalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // The count of six is fixed here and has to match the passcode length that isComplete
            // expects. The when branches are checked in order, so a wrong entry paints all six
            // dots in the bad colour whatever the length. With length 3, dots 0 to 2 are filled
            // and dots 3 to 5 are empty rings.
            repeat(6) { i ->
                val dot = Modifier.size(16.dp)
                when {
                    entry.wrong -> Box(dot.background(c.bad.content, CircleShape))
                    i < entry.length -> Box(dot.background(c.ink, CircleShape))
                    else -> Box(dot.padding(1.dp).border(2.dp, EmptyRing, CircleShape))
                }
            }
        }
    }
}

@Composable
private fun Keypad(
    canDelete: Boolean,
    onKey: (Char) -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The keypad keeps its phone layout in right-to-left locales too.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        // Each row has three slots. Every slot gets weight(1f), so the slots share the width
        // equally and the 0 key lines up under 8.
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // ' ' is an empty slot, '<' is backspace.
            listOf("123", "456", "789", " 0<").forEach { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    row.forEach { key ->
                        val keyModifier = Modifier.weight(1f).height(56.dp)
                        when (key) {
                            ' ' -> Spacer(keyModifier)
                            '<' -> {
                                // The backspace key shows only an icon. This label becomes its
                                // only accessible name, because clearAndSetSemantics drops what
                                // the child icon would have contributed.
                                val label = stringResource(R.string.key_delete)
                                Box(
                                    modifier = keyModifier
                                        .clip(KeyShape)
                                        .clickable(enabled = canDelete, role = Role.Button, onClick = onDelete)
                                        .clearAndSetSemantics { contentDescription = label }
                                        .alpha(if (canDelete) 1f else 0.4f),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Icon(
                                        IxnevelIcons.backspace,
                                        contentDescription = null,
                                        modifier = Modifier.size(26.dp),
                                        tint = IxnevelTheme.colors.ink,
                                    )
                                }
                            }
                            else -> Box(
                                modifier = keyModifier
                                    .clip(KeyShape)
                                    .clickable(role = Role.Button) { onKey(key) },
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    text = key.toString(),
                                    color = IxnevelTheme.colors.ink,
                                    style = MaterialTheme.typography.displaySmall,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun PasscodePreview() {
    // Three digits typed: the first three dots are filled and the hint is shown.
    val entry = PasscodeEntry().type('1').type('2').type('3')
    IxnevelTheme {
        PasscodeContent(
            entry = entry,
            onKey = {}, onDelete = {}, onForgot = {}, onSwitchAccount = {},
        )
    }
}

@Preview
@Composable
private fun PasscodeWrongPreview() {
    IxnevelTheme {
        PasscodeContent(
            entry = PasscodeEntry().type('9').rejected(),
            onKey = {}, onDelete = {}, onForgot = {}, onSwitchAccount = {},
        )
    }
}

@Preview
@Composable
private fun PasscodeUrduPreview() {
    IxnevelTheme {
        // Same layout as the first preview with three different digits. No locale or layout
        // direction is set here.
        PasscodeContent(
            entry = PasscodeEntry().type('2').type('4').type('6'),
            onKey = {}, onDelete = {}, onForgot = {}, onSwitchAccount = {},
        )
    }
}
