/*
 * Draws the passcode entry widgets for returning-user sign-in: a row of progress dots and a
 * numeric keypad. Neither composable keeps any state. The caller owns the typed count and the
 * error flag and passes them into PasscodeDots. Key presses reach the caller through the
 * PasscodeKeys callbacks, and the caller then recomposes both with new values. PASSCODE_DIGITS
 * ties the number of dots to the total given in the progress announcement.
 */
package com.ixnevel.merchant.feature.signin.login_returning

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.CompositionLocalProvider
import com.ixnevel.merchant.R
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Sets both how many dots are drawn and the total passed to the progress string. The keypad never
 * reads it, so any limit on entry length rests with whoever handles onDigit.
 */
const val PASSCODE_DIGITS = 6

/**
 * Every key clips to this shape before clickable, so each press ripple is bounded by the same
 * rounded outline.
 */
private val KeyShape = RoundedCornerShape(16.dp)

/**
 * Six progress dots, filled up to [typed]. When [error] is set every dot
 * turns `bad`.
 * The row is pinned LTR: the dots are a position readout, not reading order,
 * and a mirrored fill direction would make progress read backwards.
 */
@Composable
fun PasscodeDots(typed: Int, error: Boolean, modifier: Modifier = Modifier) {
    val c = IxnevelTheme.colors
    // Formatted with the typed count and the total, so with three digits entered the resource
    // receives 3 and 6.
    val progress = stringResource(
        R.string.signin_login_returning_progress, typed, PASSCODE_DIGITS,
    )
    val statusText = stringResource(R.string.signin_login_returning_wrong_dots)
    // The whole row is one node that politely announces progress or the error.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Row(
            modifier
                .clearAndSetSemantics {
                    // The error text takes precedence, so while error is set the count is not
                    // announced even if typed is nonzero.
                    contentDescription = if (error) statusText else progress
                    liveRegion = LiveRegionMode.Polite
                },
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Indexes run 0 to 5 and, because the direction is pinned, always fill from the left.
            repeat(PASSCODE_DIGITS) { i ->
                if (error) {
                    // The error state ignores typed entirely, so all six dots fill with the bad
                    // colour even when fewer digits were entered.
                    Box(Modifier.size(16.dp).background(c.bad.content, CircleShape))
                } else {
                    // The index is zero-based, so typed = 3 fills indexes 0, 1 and 2 and leaves 3
                    // to 5 as rings. A value of six or more fills every dot, and zero or less
                    // fills none. The ring's 1 dp padding insets the 2 dp border inside the 16 dp
                    // slot, so empty and filled dots take the same layout size.
                    val filled = i < typed
                    if (filled) {
                        Box(Modifier.size(16.dp).background(c.ink, CircleShape))
                    } else {
                        // Empty slots are drawn as an outlined ring.
                        Box(
                            Modifier
                                .size(16.dp)
                                .padding(1.dp)
                                .border(2.dp, MaterialTheme.colorScheme.outline, CircleShape),
                        )
                    }
                }
            }
        }
    }
}

/**
 * The number pad, 4 rows √ó 3 columns. The bottom row holds the optional
 * fingerprint key, the 0 and the backspace.
 */
@Composable
fun PasscodeKeys(
    enabled: Boolean,
    canDelete: Boolean,
    onDigit: (Char) -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier,
    onFingerprint: (() -> Unit)? = null,
) {
    // Pinned LTR, like the dots: this is a physical numpad and the <- belongs on the
    // right of it.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
    // Each key is 56 dp tall with 8 dp gaps, so the pad is 4 × 56 + 3 × 8 = 248 dp high.
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each string is one row and each character one key. Digits become digit keys, f marks the
        // fingerprint slot and < the backspace, all decoded by the when below.
        listOf("123", "456", "789", "f0<").forEach { row ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // keyMod is built inside the Row scope, where weight(1f) gives each of the three
                // keys an equal third of the width.
                row.forEach { k ->
                    val keyMod = Modifier.weight(1f).height(56.dp)
                    when (k) {
                        '<' -> {
                            // Read here, during composition, because the semantics lambda below is
                            // not composable and cannot call stringResource.
                            val deleteLabel = stringResource(R.string.signin_login_returning_delete)
                            // The click is live only when enabled and canDelete both hold, while
                            // the 0.4 alpha follows canDelete alone.
                            Box(
                                keyMod.clip(KeyShape)
                                    .clickable(
                                        enabled = enabled && canDelete,
                                        role = Role.Button,
                                        onClick = onDelete,
                                    )
                                    .clearAndSetSemantics {
                                        contentDescription = deleteLabel
                                    }
                                    .alpha(if (canDelete) 1f else 0.4f),
                                contentAlignment = Alignment.Center,
                            ) {
                                // The icon takes a null description because the Box's cleared
                                // semantics already carries the label.
                                Icon(
                                    IxnevelIcons.backspace, null,
                                    Modifier.size(26.dp),
                                    tint = IxnevelTheme.colors.ink,
                                )
                            }
                        }
                        'f' -> if (onFingerprint == null) {
                            // Without a fingerprint handler the slot stays empty.
                            Spacer(keyMod)
                        } else {
                            // Both branches use the same keyMod, so the 0 stays in the middle
                            // column whether or not the fingerprint key is shown.
                            val fpLabel = stringResource(
                                R.string.signin_login_returning_use_fingerprint,
                            )
                            // Unlike backspace, this key is gated only by enabled.
                            Box(
                                keyMod.clip(KeyShape)
                                    .clickable(
                                        enabled = enabled,
                                        role = Role.Button,
                                        onClick = onFingerprint,
                                    )
                                    .clearAndSetSemantics {
                                        contentDescription = fpLabel
                                    },
                                contentAlignment = Alignment.Center,
                            ) {
                                Icon(
                                    SigninIcons.finger, null,
                                    Modifier.size(26.dp),
                                    tint = IxnevelTheme.colors.accent.content,
                                )
                            }
                        }
                        else -> Box(
                            keyMod.clip(KeyShape)
                                .clickable(enabled = enabled, role = Role.Button) { onDigit(k) },
                            contentAlignment = Alignment.Center,
                        ) {
                            // Digit keys keep their Text in the semantics tree, so the visible
                            // numeral is the accessible label. onDigit receives the same Char that
                            // is shown, '0' to '9'.
                            Text(
                                k.toString(),
                                style = MaterialTheme.typography.displaySmall,
                                color = IxnevelTheme.colors.ink,
                            )
                        }
                    }
                }
            }
        }
    }
    }
}
