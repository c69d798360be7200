/*
 * Renders the signup welcome screen as stateless composables: WelcomeScreen reads one WelcomeUi
 * snapshot and reports every user action as a WelcomeEvent through the single onEvent callback,
 * never changing state itself. Each private helper draws one section and receives only what it
 * needs. MobileField gets the whole state and the event sink, Trust gets only a fee callback, and
 * Foot gets only the sink. Everything visible in the phone section follows WelcomeUi fields:
 * mobile, invalid, known, failure and sending. The caller must therefore feed events back into a
 * new WelcomeUi before anything changes on screen; typed digits, for example, appear only after
 * mobile is updated in response to MobileChanged.
 */
package com.ixnevel.merchant.feature.signup.welcome

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Arrangement.spacedBy
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.AuthStartSignupRequestVia
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.poppins
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** The welcome screen: brand row with the log-in chip, the ways to get paid, the mobile field,
 *  the alternate sign-up sources, the trust block and the footer.
 *
 *  The column scrolls instead of overflowing on small phones, and fills at least the screen
 *  height so the footer sits at the bottom on tall ones. */
@Composable
fun WelcomeScreen(state: WelcomeUi, onEvent: (WelcomeEvent) -> Unit) {
    // The theme colours are read once here and reused by the brand row, the divider row and the
    // source tiles below.
    val c = IxnevelTheme.colors
    // BoxWithConstraints only to feed maxHeight to the scrolling column
    BoxWithConstraints(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .systemBarsPadding(),
    ) {
        // verticalScroll gives its content an unbounded maximum height, so heightIn sets only a
        // floor equal to the visible height. The weighted Spacer further down can then share out
        // whatever is left of that floor. Once the content is taller than the screen, nothing is
        // left over, the Spacer collapses to zero and the column simply scrolls.
        Column(
            Modifier
                .verticalScroll(rememberScrollState())
                .heightIn(min = maxHeight)   // footer hugs the bottom on tall phones
                .padding(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = spacedBy(24.dp),
        ) {
            // brand row — wordmark + the log-in chip
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // A 36dp rounded-square mark in the primary colour, with the 18dp white NFC glyph
                // centred inside it.
                Box(
                    Modifier
                        .size(36.dp)
                        .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        IxnevelIcons.nfc,
                        contentDescription = null,
                        tint = Color.White,
                        modifier = Modifier.size(18.dp),
                    )
                }
                // weight(1f) lets the app name take all of the row's leftover width, which pushes
                // the log-in chip to the far edge. The start padding is applied before the weight,
                // so it counts inside that share.
                Text(
                    stringResource(R.string.app_name),
                    color = c.navy,
                    fontFamily = poppins,
                    fontWeight = FontWeight.Bold,
                    fontSize = 20.sp,
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .weight(1f),
                )
                // the chip itself carries the 48dp touch target; TalkBack gets a descriptor
                val logInAria = stringResource(R.string.signup_welcome_log_in_aria)
                // This sends LogIn, the same event as the button in the known-number note, so both
                // routes reach one handler. The explicit contentDescription gives screen readers a
                // spoken label that differs from the arrow-joined visible text.
                TextButton(
                    onClick = { onEvent(WelcomeEvent.LogIn) },
                    modifier = Modifier
                        .heightIn(min = 48.dp)
                        .semantics { contentDescription = logInAria },
                    shape = CircleShape,
                    colors = ButtonDefaults.textButtonColors(
                        containerColor = c.accent.container,
                        contentColor = c.accent.content,
                    ),
                ) {
                    // Both strings go into a single Text, joined by two spaces on each side of a
                    // triangle glyph, so they share one style and wrap as one label.
                    Text("${stringResource(R.string.signup_welcome_new_here)}  ▸  ${stringResource(R.string.signup_welcome_log_in)}")
                }
            }

            // hero — the ways to get paid
            Column(verticalArrangement = spacedBy(12.dp)) {
                // The headline uses the theme's headlineLarge style and no custom font settings,
                // unlike the brand name above.
                Text(
                    stringResource(R.string.signup_welcome_title),
                    style = MaterialTheme.typography.headlineLarge,
                )
                // The row has no weights and does not wrap, so each of the three entries takes
                // only the width of its own icon plus caption, with 14dp between them.
                Row(horizontalArrangement = spacedBy(14.dp)) {
                    Way(IxnevelIcons.nfc, stringResource(R.string.signup_welcome_way_tap))
                    Way(IxnevelIcons.qr, stringResource(R.string.signup_welcome_way_qr))
                    Way(IxnevelIcons.link, stringResource(R.string.signup_welcome_way_link))
                }
            }

            // The phone section receives the whole state, because its text, error, note, failure
            // view and button all depend on different WelcomeUi fields.
            MobileField(state, onEvent)

            // ── alternate sources: "or" divider + the quad-source tile grid ──────────
            Column(verticalArrangement = spacedBy(12.dp)) {
                // The two dividers each take weight(1f), so they split the leftover width equally
                // and keep the "or" label centred whatever its length.
                Row(
                    horizontalArrangement = spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Divider lines use the theme's line colour, the same one that outlines the
                    // source tiles.
                    HorizontalDivider(Modifier.weight(1f), color = c.line)
                    Text(
                        stringResource(R.string.signup_welcome_or),
                        color = c.muted, style = MaterialTheme.typography.labelMedium,
                    )
                    HorizontalDivider(Modifier.weight(1f), color = c.line)
                }
                // non-primary sources as a four-tile row
                Row(horizontalArrangement = spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // All four tiles take weight(1f), so they share the row width equally
                    // regardless of label length. Each sends Source carrying its
                    // AuthStartSignupRequestVia value. A null tint leaves the brand mark in its
                    // own colours.
                    SourceTile(
                        label = stringResource(R.string.signup_welcome_google),
                        mark = IxnevelIcons.googleMark,
                        tint = null,
                        modifier = Modifier.weight(1f),
                        onClick = { onEvent(WelcomeEvent.Source(AuthStartSignupRequestVia.Google)) },
                    )
                    SourceTile(
                        label = stringResource(R.string.signup_welcome_facebook),
                        mark = IxnevelIcons.facebookMark,
                        tint = null,
                        modifier = Modifier.weight(1f),
                        onClick = { onEvent(WelcomeEvent.Source(AuthStartSignupRequestVia.Facebook)) },
                    )
                    SourceTile(
                        label = stringResource(R.string.signup_welcome_apple),
                        mark = IxnevelIcons.appleMark,
                        tint = null,
                        modifier = Modifier.weight(1f),
                        onClick = { onEvent(WelcomeEvent.Source(AuthStartSignupRequestVia.Apple)) },
                    )
                    // Email is the only tile given a tint: its generic mail glyph is recoloured
                    // with ink, while the three brand marks keep their own colours.
                    SourceTile(
                        label = stringResource(R.string.signup_welcome_email),
                        mark = IxnevelIcons.mail,
                        tint = c.ink,
                        modifier = Modifier.weight(1f),
                        onClick = { onEvent(WelcomeEvent.Source(AuthStartSignupRequestVia.Email)) },
                    )
                }
            }

            // trust block + fee link
            Trust(onFees = { onEvent(WelcomeEvent.Fees) })

            // In a Column, a weight reads the remaining space against the floor set by heightIn
            // above. On a tall screen this Spacer absorbs the slack, so Foot lands at the bottom
            // edge. On a short screen it gets nothing.
            Spacer(Modifier.weight(1f))

            // footer — secondary routes + licence + trust line + SAMPLE ribbon
            Foot(onEvent)
        }
    }
}

/** One of the three ways to get paid — an accent glyph + caption. */
@Composable
private fun Way(icon: ImageVector, label: String) {
    // Icon and caption sit 6dp apart and are centred on each other vertically.
    Row(
        horizontalArrangement = spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // contentDescription is null, so the glyph is purely decorative and screen readers read
        // only the caption beside it.
        Icon(
            icon,
            contentDescription = null,
            tint = IxnevelTheme.colors.accent.content,
            modifier = Modifier.size(18.dp),
        )
        Text(label, style = MaterialTheme.typography.labelMedium, color = IxnevelTheme.colors.ink)
    }
}

/** The labelled phone field + the send-code CTA. Invalid → error hint in-field; a failure →
 *  [ScreenStateView] in-field recovery; a known number → the "already on Ixnevel?" note with
 *  the Log-in CTA. */
@Composable
private fun MobileField(state: WelcomeUi, onEvent: (WelcomeEvent) -> Unit) {
    // The colours are read here so that the error hint, the note container and the note text all
    // follow the same theme.
    val c = IxnevelTheme.colors
    Column(verticalArrangement = spacedBy(16.dp)) {
        // The field is fully controlled: it shows state.mobile, and each keystroke only emits
        // MobileChanged. The "+92" prefix is drawn by the field and is never part of the value, so
        // state.mobile holds just the digits the user typed. The supporting slot swaps between the
        // normal hint and the invalid message, and isError follows the same invalid flag, so the
        // outline and the hint change together.
        OutlinedTextField(
            value = state.mobile,
            onValueChange = { onEvent(WelcomeEvent.MobileChanged(it)) },
            label = { Text(stringResource(R.string.signup_welcome_mobile_label)) },
            placeholder = { Text(stringResource(R.string.signup_welcome_mobile_placeholder)) },
            prefix = { Text("+92  ", style = MaterialTheme.typography.titleMedium) },
            supportingText = {
                val hint = if (state.invalid) R.string.signup_welcome_mobile_invalid
                else R.string.signup_welcome_mobile_hint
                Text(
                    stringResource(hint),
                    color = if (state.invalid) c.bad.content else c.muted,
                )
            },
            isError = state.invalid,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )

        // known number — already on Ixnevel? → Log in
        if (state.known) {
            // Shown only while state.known is true. It uses the info container colour and the same
            // 16dp corner radius as the Trust block.
            Column(
                Modifier
                    .fillMaxWidth()
                    .background(c.info.container, RoundedCornerShape(16.dp))
                    .padding(14.dp),
                verticalArrangement = spacedBy(4.dp),
            ) {
                Text(
                    stringResource(R.string.signup_welcome_known_title),
                    color = c.info.content,
                    style = MaterialTheme.typography.titleSmall,
                )
                Text(
                    stringResource(R.string.signup_welcome_known_body),
                    color = c.ink,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // This emits the same LogIn event as the chip in the brand row.
                TextButton(onClick = { onEvent(WelcomeEvent.LogIn) }) {
                    Text("${stringResource(R.string.signup_welcome_log_in)}  ▸")
                }
            }
        }

        // failure — recovery stays in-field, retry resends the code
        state.failure?.let {
            // Retry emits SendCode, exactly as the main button does, so the handler treats a retry
            // as a fresh send. The view is added to the layout only when failure is non-null.
            ScreenStateView(it, { onEvent(WelcomeEvent.SendCode) }, {})
        }

        // While state.sending is true, the label switches to the sending text and the button is
        // disabled, so extra taps cannot emit another SendCode until the caller clears sending.
        IxnevelButton(
            text = stringResource(if (state.sending) R.string.signup_welcome_sending else R.string.signup_welcome_send_code),
            onClick = { onEvent(WelcomeEvent.SendCode) },
            modifier = Modifier.fillMaxWidth(),
            enabled = !state.sending,
        )
    }
}

/** One alternate-source tile — a mark + label on a surface-outline card.
 *  `tint = null` keeps the mark's own colours; a tint recolours it. */
@Composable
private fun SourceTile(
    label: String,
    mark: ImageVector,
    tint: Color?,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // role + descriptor — TalkBack reads the source name, one focus stop per tile
    val source = stringResource(R.string.signup_welcome_with, label)
    // A single shape is shared by the background and the border, so the 1dp outline follows the
    // same 16dp corners as the fill.
    val shape = RoundedCornerShape(16.dp)
    // Modifier order matters here. The caller's weight comes first, then the 64dp minimum height,
    // the fill and the border. clickable is placed before padding, so the ripple and the touch
    // area cover the whole card. mergeDescendants combines icon and label into one node described
    // by source.
    Column(
        modifier
            .heightIn(min = 64.dp)
            .background(MaterialTheme.colorScheme.surface, shape)
            .border(1.dp, IxnevelTheme.colors.line, shape)
            .clickable(role = Role.Button, onClick = onClick)
            .semantics(mergeDescendants = true) { contentDescription = source }
            .padding(horizontal = 2.dp, vertical = 6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = spacedBy(6.dp, Alignment.CenterVertically),
    ) {
        // With Color.Unspecified no tint is applied, so the vector keeps its own colours. A
        // non-null tint recolours the whole mark.
        Icon(
            mark,
            contentDescription = null,
            tint = tint ?: Color.Unspecified,
            modifier = Modifier.size(22.dp),
        )
        // The label is centred because the tile width is only a quarter of the row, so longer
        // captions wrap onto centred lines.
        Text(label, style = MaterialTheme.typography.labelMedium, textAlign = TextAlign.Center)
    }
}

/** Payout note + the fee link that opens the fees page. */
@Composable
private fun Trust(onFees: () -> Unit) {
    val c = IxnevelTheme.colors
    // The block uses the info container fill and 16dp rounding, like the known-number note, and
    // stacks a payout row above the fee link.
    Column(
        Modifier
            .fillMaxWidth()
            .background(c.info.container, RoundedCornerShape(16.dp))
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalArrangement = spacedBy(4.dp),
    ) {
        Row(
            Modifier.heightIn(min = 32.dp),
            horizontalArrangement = spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                IxnevelIcons.bank,
                contentDescription = null,
                tint = c.info.content,
                modifier = Modifier.size(20.dp),
            )
            // weight(1f) lets the payout text fill the space between the bank icon and the chip,
            // so the chip stays at the end of the row.
            Text(
                stringResource(R.string.signup_welcome_payouts_own),
                color = c.ink,
                style = MaterialTheme.typography.labelMedium,
                modifier = Modifier.weight(1f),
            )
            // The sample chip marks the payout line, and Foot places another beside the licence
            // line.
            SampleChip()
        }
        // fee/payment summary link — opens the Fees page
        Row(
            Modifier
                .fillMaxWidth()
                .heightIn(min = 44.dp)   // the fee link is a touch zone
                .clickable(role = Role.Button, onClick = onFees),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = spacedBy(10.dp),
        ) {
            // Icon, label and chevron all use the accent colour, so the whole row reads as one
            // link. Only the row's clickable responds to taps.
            Icon(
                IxnevelIcons.receipt,
                contentDescription = null,
                tint = c.accent.content,
                modifier = Modifier.size(20.dp),
            )
            Text(
                stringResource(R.string.signup_welcome_fees),
                color = c.accent.content,
                style = MaterialTheme.typography.labelLarge,
                modifier = Modifier.weight(1f),
            )
            Icon(
                IxnevelIcons.chevronForward,
                contentDescription = null,
                tint = c.accent.content,
                modifier = Modifier.size(20.dp),
            )
        }
    }
}

/**
 * Draws the footer: two low-priority text buttons pushed to opposite edges, then the centred
 * licence and technology lines. Its 12dp bottom padding keeps the last line off the screen edge
 * once the Spacer has pushed it down.
 */
@Composable
private fun Foot(onEvent: (WelcomeEvent) -> Unit) {
    val c = IxnevelTheme.colors
    Column(
        Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp),
        verticalArrangement = spacedBy(10.dp),
    ) {
        // secondary routes, low priority
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // Emits Referral; this route is reachable only from the footer.
            TextButton(onClick = { onEvent(WelcomeEvent.Referral) }) {
                Text(stringResource(R.string.signup_welcome_referral), color = c.accent.content)
            }
            // The descriptor is resolved outside the semantics block because stringResource can
            // only be called from composable code, not from inside the semantics lambda.
            val aria = stringResource(R.string.signup_welcome_agreement_aria)
            TextButton(
                onClick = { onEvent(WelcomeEvent.Agreement) },
                modifier = Modifier.semantics {
                    contentDescription = aria
                },
            ) {
                Text(stringResource(R.string.signup_welcome_agreement), color = c.accent.content)
            }
        }
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = spacedBy(2.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The shield icon, licence text and sample chip stay on one centred row, 6dp apart.
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = spacedBy(6.dp)) {
                Icon(
                    IxnevelIcons.shield,
                    contentDescription = null,
                    tint = c.muted,
                    modifier = Modifier.size(14.dp),
                )
                // fontSize overrides the size from bodySmall, while the other bodySmall settings
                // still apply.
                Text(
                    stringResource(R.string.licence_line),
                    color = c.muted,
                    style = MaterialTheme.typography.bodySmall,
                    fontSize = 12.sp,
                )
                // This is a second sample chip, matching the one in the Trust block.
                SampleChip()
            }
            // The technology line is centred both as a child of the Column and in its own text
            // alignment, so it stays centred when it wraps.
            Text(
                stringResource(R.string.technology_line),
                color = c.muted,
                style = MaterialTheme.typography.bodySmall,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}
