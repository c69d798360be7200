/*
 * Renders the sign-in passcode error screen, choosing between a wrong-entry layout and a
 * too-simple rejection layout from the problem code in the hosted arguments. All input arrives
 * through HostedArgs: string values carry the typed digit count, tries left and lockout minutes.
 * Every key press and button tap goes back to the host as a plain string through onAction. The
 * screen keeps no state of its own, so the dots and the delete key reflect whatever "typed" the
 * host passes on each recomposition.
 */
package com.ixnevel.merchant.feature.signin.passcode_error

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.signin.login_returning.PasscodeDots
import com.ixnevel.merchant.feature.signin.login_returning.PasscodeKeys
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** Passcode error. Two cases:
 *  - wrong entry: note with attempts-left + lockout (when both are known), "Try again" (`retry`)
 *    + "Forgot passcode" (`forgot`);
 *  - too-simple rejection (`problem` = passcode-too-simple): "Choose another passcode" (`choose_another`). */
object PasscodeErrorHosted : HostedContent {
    @Composable
    override fun Content(args: HostedArgs) {
        val c = IxnevelTheme.colors
        val tooSimple = args.problem?.code == "passcode-too-simple"
        // Each value must be a String or absent, since another type makes the cast throw. A
        // missing or non-numeric count falls back to 0; "abc", for example, gives 0, which also
        // turns the dots red below.
        val typed = (args.values["typed"] as String?)?.toIntOrNull() ?: 0
        // Null when absent or non-numeric. Either of these being null drops the note to the
        // generic wrong-entry text.
        val triesLeft = (args.values["triesLeft"] as String?)?.toIntOrNull()
        val lockMinutes = (args.values["lockMinutes"] as String?)?.toIntOrNull()
        // Any nonzero count, for example 3, shows the dots in their normal colour.
        val error = typed == 0 // dots shown red once the entry has been cleared
        val loc = LocalResources.current
        // LTR-isolate the lockout duration in Arabic/Urdu (RTL) so it doesn't flip or re-parent.
        val note = when {
            // This branch is checked first, so a too-simple rejection ignores any tries or lockout
            // values that are also supplied.
            tooSimple -> stringResource(R.string.signin_passcode_error_simple_note)
            // With triesLeft = 2 and lockMinutes = 5, the plural form for 2 is chosen and given 2
            // as its argument, while "5" goes through ltr before formatting.
            triesLeft != null && lockMinutes != null -> stringResource(
                R.string.signin_passcode_error_wrong_note_tries,
                loc.getQuantityString(R.plurals.signin_passcode_error_tries_left, triesLeft, triesLeft),
                lockMinutes.toString().ltr(),
            )
            else -> stringResource(R.string.signin_passcode_error_wrong_note)
        }
        // The outer column stacks three parts: the scrolling message area, the keypad and the
        // action buttons.
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Here weight(1f) takes all height the keypad and buttons leave, so they stay pinned
            // at the bottom while this area scrolls on short screens.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(top = 48.dp),
                verticalArrangement = Arrangement.spacedBy(18.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    stringResource(
                        if (tooSimple) R.string.signin_passcode_error_simple_title else R.string.signin_passcode_error_wrong_title,
                    ),
                    style = MaterialTheme.typography.headlineMedium,
                    textAlign = TextAlign.Center,
                )
                // The dots mirror the host's count; this screen never changes it locally.
                PasscodeDots(typed = typed, error = error)
                // Warning icon + text (never color-only).
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
                ) {
                    // The icon has no content description because the text beside it already
                    // states the problem.
                    Icon(
                        IxnevelIcons.alert,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = c.bad.content,
                    )
                    // The polite live region on the enclosing row lets screen readers announce a
                    // changed note without cutting off current speech.
                    Text(note, style = MaterialTheme.typography.labelMedium, color = c.bad.content, textAlign = TextAlign.Center)
                }
            }

            // The keypad stays enabled in both cases. Delete is enabled only while at least one
            // digit is entered, and a press of 7 is reported as "digit:7".
            PasscodeKeys(
                enabled = true,
                canDelete = typed > 0,
                onDigit = { d -> args.onAction("digit:$d") },
                onDelete = { args.onAction("delete") },
                modifier = Modifier.padding(top = 8.dp),
            )

            Column(
                modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // A too-simple rejection offers only one way forward. A wrong entry offers both
                // retry and forgot.
                if (tooSimple) {
                    IxnevelButton(stringResource(R.string.signin_passcode_error_choose_another), onClick = { args.onAction("choose_another") }, modifier = Modifier.fillMaxWidth())
                } else {
                    IxnevelButton(stringResource(R.string.signin_passcode_error_try_again), onClick = { args.onAction("retry") }, modifier = Modifier.fillMaxWidth())
                    // heightIn keeps the text button at least 48dp tall, so it stays an easy touch
                    // target despite its plain styling.
                    TextButton(
                        onClick = { args.onAction("forgot") },
                        modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
                    ) { Text(stringResource(R.string.signin_passcode_error_forgot), style = MaterialTheme.typography.labelLarge, color = c.accent.content) }
                }
            }
        }
    }
}
