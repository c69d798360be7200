/*
 * The building blocks of the sign-up screens: the flow scaffold (back bar, scrolling body, pinned
 * footer), the step chips, the inline error and ok notes, toned banners and heroes, the ghost
 * (drawn as the system kit's), link and loading buttons, the six-cell code field, and the passcode
 * dots and keypad, which draw with the returning-user pad so every passcode entry looks the same.
 */
package com.ixnevel.merchant.feature.signup.kit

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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.AuthChannel
import com.ixnevel.merchant.core.net.gen.AuthFlowStep
import com.ixnevel.merchant.core.net.gen.AuthStepStatus
import com.ixnevel.merchant.feature.signin.login_returning.PasscodeKeys
import com.ixnevel.merchant.feature.signin.login_returning.SigninIcons
import com.ixnevel.merchant.feature.system.kit.SysGhost
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.TopBar
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.ui.theme.Tone
import com.ixnevel.merchant.feature.signin.login_returning.PasscodeDots as PadDots

/** The fingerprint mark the biometric steps show. */
val fingerprintIcon: ImageVector get() = SigninIcons.finger

/**
 * A sign-up step: a back bar ([onBack] null hides the arrow), [content] scrolling below it, and
 * [footer] pinned at the bottom so the step's action stays in reach.
 */
@Composable
fun FlowScaffold(
    onBack: (() -> Unit)?,
    footer: @Composable ColumnScope.() -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        TopBar("", onBack = onBack)
        Column(
            Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            content = content,
        )
        Column(
            Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            content = footer,
        )
    }
}

/**
 * The chips of the flow: one per contact step in the server's [order], then the passcode when
 * [canAdd] says the flow goes on to set one. Verified steps are done, the [current] kind is under
 * way, the rest wait.
 */
fun chipsFor(
    order: List<AuthChannel>,
    steps: List<AuthFlowStep>,
    current: ChipKind,
    canAdd: Boolean = true,
): List<StepChip> {
    val verified = steps.filter { it.status == AuthStepStatus.Verified }.map { it.channel }.toSet()
    val contacts = order.mapNotNull { channel ->
        val kind = when (channel) {
            AuthChannel.Sms -> ChipKind.MOBILE
            AuthChannel.Email -> ChipKind.EMAIL
            else -> return@mapNotNull null
        }
        StepChip(
            kind,
            when {
                channel in verified -> ChipState.DONE
                kind == current -> ChipState.CURRENT
                else -> ChipState.TODO
            },
        )
    }
    if (!canAdd) return contacts
    val passcode = if (current == ChipKind.PASSCODE) ChipState.CURRENT else ChipState.TODO
    return contacts + StepChip(ChipKind.PASSCODE, passcode)
}

/** The row of step chips; an empty list draws nothing. */
@Composable
fun StepChips(steps: List<StepChip>, modifier: Modifier = Modifier) {
    if (steps.isEmpty()) return
    val c = IxnevelTheme.colors
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        steps.forEach { chip ->
            val tone = when (chip.state) {
                ChipState.DONE -> c.ok
                ChipState.CURRENT -> c.accent
                ChipState.TODO -> Tone(content = c.muted, container = c.soft)
            }
            val label = stringResource(
                when (chip.kind) {
                    ChipKind.MOBILE -> R.string.signup_chip_mobile
                    ChipKind.EMAIL -> R.string.signup_chip_email
                    ChipKind.PASSCODE -> R.string.signup_chip_passcode
                },
            )
            Text(
                label,
                Modifier
                    .background(tone.container, CircleShape)
                    .padding(horizontal = 12.dp, vertical = 4.dp),
                color = tone.content,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

/** A short error line in the bad tone. */
@Composable
fun ErrNote(text: String, centered: Boolean = false) {
    Text(
        text,
        Modifier.fillMaxWidth(),
        color = IxnevelTheme.colors.bad.content,
        style = MaterialTheme.typography.bodySmall,
        textAlign = if (centered) TextAlign.Center else TextAlign.Start,
    )
}

/** A short confirmation line in the ok tone. */
@Composable
fun OkNote(text: String) {
    Text(
        text,
        Modifier.fillMaxWidth(),
        color = IxnevelTheme.colors.ok.content,
        style = MaterialTheme.typography.bodySmall,
    )
}

/** A [color] strip with a bold [title] over its [body]. */
@Composable
fun Banner(color: Tone, title: String, body: String) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(color.container, RoundedCornerShape(12.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        Text(title, color = color.content, style = MaterialTheme.typography.titleSmall)
        Text(body, style = MaterialTheme.typography.bodySmall)
    }
}

/** [icon] in a [color] disc (a spinner around it while [busy]), then [title] and [body], centred. */
@Composable
fun Hero(color: Tone, icon: ImageVector, title: String, body: String, busy: Boolean = false) {
    Column(
        Modifier.fillMaxWidth().padding(top = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(Modifier.size(80.dp), contentAlignment = Alignment.Center) {
            if (busy) CircularProgressIndicator(Modifier.size(80.dp), color = color.content)
            Box(Modifier.size(68.dp).background(color.container, CircleShape), contentAlignment = Alignment.Center) {
                Icon(icon, contentDescription = null, tint = color.content, modifier = Modifier.size(34.dp))
            }
        }
        Text(title, style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center)
        Text(body, color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
    }
}

/** The lesser action under the primary one, full width and outlined. */
@Composable
fun GhostButton(text: String, onClick: () -> Unit, enabled: Boolean = true) = SysGhost(text, onClick, enabled)

/** An inline text action such as Resend or Change. */
@Composable
fun LinkButton(text: String, onClick: () -> Unit, enabled: Boolean = true) {
    TextButton(onClick = onClick, enabled = enabled, modifier = Modifier.heightIn(min = 48.dp)) {
        Text(text, style = MaterialTheme.typography.labelLarge)
    }
}

/** The primary button while its request runs: disabled, its [text] saying what is under way. */
@Composable
fun LoadingButton(text: String) {
    IxnevelButton(text, {}, Modifier.fillMaxWidth(), enabled = false)
}

/** A small spinner with [text] beside it, for work under way. */
@Composable
fun BusyLine(text: String) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
        Text(text, color = IxnevelTheme.colors.muted, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * The six-digit code entry: a hidden text field drawn as [CodeCells]. Only digits are kept, up to
 * six, so the caller never sees anything else.
 */
@Composable
fun CodeField(value: String, onValueChange: (String) -> Unit, mode: CodeMode, contentDescription: String) {
    BasicTextField(
        value = value,
        onValueChange = { onValueChange(it.filter(Char::isDigit).take(CODE_LENGTH)) },
        modifier = Modifier.fillMaxWidth().semantics { this.contentDescription = contentDescription },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        // The real field stays in the layout, invisible over the cells, so focus and the keyboard
        // still work.
        decorationBox = { field ->
            Box {
                CodeCells(value, mode)
                Box(Modifier.matchParentSize().alpha(0f)) { field() }
            }
        },
    )
}

/** Six cells showing [code]; the outline follows [mode] (accent while checking, bad on error). */
@Composable
fun CodeCells(code: String, mode: CodeMode) {
    val c = IxnevelTheme.colors
    val edge = when (mode) {
        CodeMode.IDLE -> c.line
        CodeMode.CHECKING -> c.accent.content
        CodeMode.ERROR -> c.bad.content
    }
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        repeat(CODE_LENGTH) { i ->
            Box(
                Modifier
                    .weight(1f)
                    .heightIn(min = 52.dp)
                    .border(1.5.dp, edge, RoundedCornerShape(10.dp)),
                contentAlignment = Alignment.Center,
            ) {
                Text(code.getOrNull(i)?.toString().orEmpty(), style = MaterialTheme.typography.titleLarge)
            }
        }
    }
}

/** Passcode progress: [filled] dots of six, all in the bad tone on [error]. */
@Composable
fun PasscodeDots(filled: Int, error: Boolean) {
    PadDots(typed = filled, error = error)
}

/** The passcode keypad; delete works only while [deleteEnabled]. */
@Composable
fun PasscodeKeypad(onDigit: (Char) -> Unit, onDelete: () -> Unit, deleteEnabled: Boolean) {
    PasscodeKeys(enabled = true, canDelete = deleteEnabled, onDigit = onDigit, onDelete = onDelete)
}

private const val CODE_LENGTH = 6
