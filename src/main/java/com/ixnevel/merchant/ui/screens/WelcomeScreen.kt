/*
 * Builds the merchant app's first screen. From top to bottom it shows a brand bar with a sign-in
 * pill, a hero text block, a primary phone sign-up button, a row of four alternative sign-up
 * tiles, and a trust footer. The screen holds no state of its own except scroll position. Every
 * tap goes to one of two callbacks: onSignUp receives the chosen SignUpMethod, and onSignIn takes
 * the existing-account path. The private SourceTile draws each alternative tile, and the two
 * previews render the screen in the default locale and in Urdu.
 */
package com.ixnevel.merchant.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.ui.theme.poppins

@Composable
fun WelcomeScreen(
    onSignUp: (SignUpMethod) -> Unit,
    onSignIn: () -> Unit,
) {
    // Short alias for the app's own palette, used for the colours that MaterialTheme's color
    // scheme does not carry (navy, muted, line, ink, accent).
    val c = IxnevelTheme.colors
    // BoxWithConstraints is used only to read maxHeight, which is the height left after the
    // system-bar insets have been applied.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .systemBarsPadding(),
    ) {
        // Remembered so the scroll offset survives recomposition.
        val scroll = rememberScrollState()
        // verticalScroll hands the Column an unbounded max height, so heightIn(min = maxHeight)
        // gives it a floor. When the content is shorter than the screen, the weighted Spacer below
        // takes up the remaining space and pins the footer to the bottom. When the content is
        // taller, the Column simply scrolls.
        Column(
            modifier = Modifier
                .verticalScroll(scroll)
                .heightIn(min = maxHeight)
                .padding(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            // ── Top bar: brand + sign-in pill.
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // Brand badge: a 36dp rounded square filled with the primary colour, with the
                // glyph centred inside.
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    // The glyph is decorative, so it gets no content description; the app name
                    // beside it carries the meaning.
                    Icon(IxnevelIcons.nfc, null, modifier = Modifier.size(18.dp), tint = Color.White)
                }
                // weight(1f) makes the name take all leftover row width, which pushes the sign-in
                // pill to the end edge (the left edge in right-to-left layouts).
                Text(
                    stringResource(R.string.app_name),
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .weight(1f),
                    color = c.navy,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = poppins,
                )
                // The 48dp minimum height keeps the pill a usable touch target even though its
                // text is only 14sp.
                TextButton(
                    onClick = onSignIn,
                    modifier = Modifier.heightIn(min = 48.dp),
                    shape = CircleShape,
                    colors = ButtonDefaults.textButtonColors(
                        containerColor = c.accent.container,
                        contentColor = c.accent.content,
                    ),
                ) {
                    Text(
                        stringResource(R.string.welcome_have_account),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // The arrow repeats what the label already says, so it has no description of
                    // its own.
                    Icon(
                        IxnevelIcons.arrowRight,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 6.dp)
                            .size(14.dp),
                    )
                }
            }

            // ── Hero.
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Title and subtitle are spaced 12dp apart, tighter than the 24dp gap between the
                // outer sections.
                Text(
                    stringResource(R.string.welcome_title),
                    style = MaterialTheme.typography.headlineLarge,
                )
                Text(
                    stringResource(R.string.accept_sub),
                    color = c.muted,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }

            // ── Continue with phone (primary).
            IxnevelButton(
                text = stringResource(R.string.welcome_mobile),
                onClick = { onSignUp(SignUpMethod.MOBILE) },
                modifier = Modifier.fillMaxWidth(),
            )

            // ── Other sign-up paths.
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // The two dividers have equal weight, so they split the leftover width evenly and
                // keep the "or" label centred.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    HorizontalDivider(Modifier.weight(1f), color = c.line)
                    Text(
                        stringResource(R.string.welcome_or),
                        color = c.muted,
                        style = MaterialTheme.typography.labelMedium,
                    )
                    HorizontalDivider(Modifier.weight(1f), color = c.line)
                }
                // Each tile has weight 1f, so all four get the same width. In the 360dp preview
                // that is 360 minus 40 of padding minus 3×8 of spacing = 296dp, or 74dp per tile.
                // Top alignment keeps the tiles level when one label wraps to more lines than the
                // others.
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // A null tint keeps the Google, Facebook and Apple marks in their own asset
                    // colours.
                    SourceTile(
                        label = stringResource(R.string.signup_google),
                        mark = IxnevelIcons.googleMark,
                        tint = null,
                        onClick = { onSignUp(SignUpMethod.GOOGLE) },
                        modifier = Modifier.weight(1f),
                    )
                    SourceTile(
                        label = stringResource(R.string.signup_facebook),
                        mark = IxnevelIcons.facebookMark,
                        tint = null,
                        onClick = { onSignUp(SignUpMethod.FACEBOOK) },
                        modifier = Modifier.weight(1f),
                    )
                    SourceTile(
                        label = stringResource(R.string.signup_apple),
                        mark = IxnevelIcons.appleMark,
                        tint = null,
                        onClick = { onSignUp(SignUpMethod.APPLE) },
                        modifier = Modifier.weight(1f),
                    )
                    // The mail glyph has a single colour, so it is tinted with ink to match the
                    // text.
                    SourceTile(
                        label = stringResource(R.string.signup_email),
                        mark = IxnevelIcons.mail,
                        tint = c.ink,
                        onClick = { onSignUp(SignUpMethod.EMAIL) },
                        modifier = Modifier.weight(1f),
                    )
                }
            }

            // Takes only the space left over from the minimum height set on the Column above. When
            // the content already overflows the screen, it collapses to nothing.
            Spacer(Modifier.weight(1f))

            // ── Trust footer.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(4.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp),
            ) {
                // Shield icon, licence text and SampleChip share one centred row, spaced 6dp
                // apart.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    Icon(IxnevelIcons.shield, null, modifier = Modifier.size(14.dp), tint = c.muted)
                    Text(
                        stringResource(R.string.licence_line),
                        color = c.muted,
                        style = MaterialTheme.typography.bodySmall,
                        fontSize = 12.sp,
                    )
                    SampleChip()
                }
                // Centred so that a wrapped line stays balanced under the row above.
                Text(
                    stringResource(R.string.technology_line),
                    color = c.muted,
                    style = MaterialTheme.typography.bodySmall,
                    textAlign = TextAlign.Center,
                    fontSize = 12.sp,
                )
            }
        }
    }
}

/**
 * One "other source" tile in the Welcome sign-up row: a stacked glyph + label that wraps. A null
 * tint draws the mark in its own colours; otherwise the mark is tinted with the given colour.
 */
@Composable
private fun SourceTile(
    label: String,
    mark: ImageVector,
    tint: Color?,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // Fills the label into the signup_with format string, so a screen reader hears one full phrase
    // per tile rather than just the label.
    val tileDescription = stringResource(R.string.signup_with, label)
    // The caller's weight modifier comes first. Background and border use the same 16dp shape.
    // Because clickable and semantics are placed before padding, the whole tile, padding included,
    // reacts to taps. mergeDescendants folds the icon and label into a single accessible button
    // that uses tileDescription.
    Column(
        modifier = modifier
            .heightIn(min = 64.dp)
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(16.dp))
            .border(1.5.dp, IxnevelTheme.colors.line, RoundedCornerShape(16.dp))
            .clickable(role = Role.Button, onClick = onClick)
            .semantics(mergeDescendants = true) { contentDescription = tileDescription }
            .padding(horizontal = 2.dp, vertical = 6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
    ) {
        // The icon stays silent for accessibility because the merged tile description already
        // names the source.
        Icon(
            mark,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            // tint==null → the asset's own colours; otherwise a flat tint.
            tint = tint ?: Color.Unspecified,
        )
        // The horizontal padding is only 2dp, so the label gets nearly the full tile width, and
        // longer labels wrap onto centred lines.
        Text(
            label,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/**
 * Sized like a common 360×760dp phone, where the tile arithmetic above applies.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 760, showSystemUi = true)
@Composable
private fun WelcomeScreenPreview() {
    IxnevelTheme { WelcomeScreen(onSignUp = {}, onSignIn = {}) }
}

/**
 * Renders under the ur locale, a right-to-left language, to show the mirrored layout and how the
 * translated labels wrap in the narrow tiles.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 760, locale = "ur", showSystemUi = true)
@Composable
private fun WelcomeScreenUrduPreview() {
    IxnevelTheme { WelcomeScreen(onSignUp = {}, onSignIn = {}) }
}
