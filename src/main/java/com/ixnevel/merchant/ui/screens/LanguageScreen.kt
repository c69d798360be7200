/*
 * Renders a language picker that holds no selection state of its own: the caller passes the
 * current AppLanguage in, and a tile tap goes back out through onPick. A tile therefore shows as
 * selected only after the caller recomposes with the new value. LanguageScreen places a scrolling
 * title block and two LanguageTile entries above a Continue button. LanguageTile turns one
 * selected flag into fill, border, marker and glyph colors, and two previews show each selected
 * state inside IxnevelTheme.
 */
package com.ixnevel.merchant.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Language chooser with two selectable tiles.
 *
 * Tapping a tile reports the choice through [onPick]; [onContinue] is
 * invoked by the button at the bottom.
 */
@Composable
fun LanguageScreen(
    selected: AppLanguage,
    onPick: (AppLanguage) -> Unit,
    onContinue: () -> Unit,
) {
    // The outer column fills the screen and keeps clear of the system bars; its only children are
    // the weighted scroll area and the button, so the button stays at the bottom.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .systemBarsPadding()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        // weight(1f) gives this column whatever height the button leaves, and verticalScroll lets
        // the titles and tiles scroll inside that space on short screens instead of pushing the
        // button off screen. Because padding comes after verticalScroll, the 40dp top gap is part
        // of the scrolled content.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(top = 40.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Column(modifier = Modifier) {
                Text(
                    text = stringResource(R.string.language_title),
                    style = MaterialTheme.typography.headlineMedium,
                )
                // The second title line comes from its own string resource and is drawn in the
                // muted theme color below the headline.
                Text(
                    text = stringResource(R.string.language_title_other),
                    color = IxnevelTheme.colors.muted,
                    fontSize = 17.sp,
                    lineHeight = 28.sp,
                )
            }

            // The two tiles sit side-by-side; `selectableGroup` makes them
            // behave as a radio group for TalkBack.
            Row(
                modifier = Modifier.selectableGroup(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Both tiles take weight(1f), so they split the row width equally after the 12dp
                // gap. Each tile's selected flag compares the caller's value with its own
                // language, so at most one tile is selected.
                LanguageTile(
                    glyph = "Aa",
                    glyphSp = 56,
                    name = stringResource(R.string.language_english),
                    caption = stringResource(R.string.language_english_caption),
                    selected = selected == AppLanguage.ENGLISH,
                    onClick = { onPick(AppLanguage.ENGLISH) },
                    modifier = Modifier.weight(1f),
                )
                // This glyph uses 40sp instead of 56sp, but both glyph Texts keep a 64sp line
                // height, so the glyph rows of the two tiles stay the same height.
                LanguageTile(
                    glyph = "اب",
                    glyphSp = 40,
                    name = stringResource(R.string.language_urdu),
                    caption = stringResource(R.string.language_urdu_caption),
                    selected = selected == AppLanguage.URDU,
                    onClick = { onPick(AppLanguage.URDU) },
                    modifier = Modifier.weight(1f),
                )
            }
        }

        // onContinue receives no language, so the caller must use the last value it got from
        // onPick.
        IxnevelButton(
            stringResource(R.string.action_continue),
            onContinue,
            Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
        )
    }
}

/**
 * Draws one card whose colors all follow selected. The caller's modifier starts the chain, so the
 * row's weight is applied before the tile's own sizing.
 */
@Composable
private fun LanguageTile(
    glyph: String,
    glyphSp: Int,
    name: String,
    caption: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    val c = IxnevelTheme.colors
    val shape = RoundedCornerShape(24.dp)

    // Selectable with the radio button role, so TalkBack announces the
    // role and selected state.
    val container = if (selected) c.accent.container else MaterialTheme.colorScheme.surface
    // Selected tiles get the primary border over the accent container fill. Unselected tiles get
    // the surface fill and the line color, which the empty marker ring also uses.
    val borderColor = if (selected) MaterialTheme.colorScheme.primary else c.line

    // heightIn sets only a 190dp minimum, so a long caption can make a tile taller. Background,
    // border and the selectable area come before padding, so the whole card responds to taps while
    // the 18dp inset applies only to the content.
    Box(
        modifier = modifier
            .heightIn(min = 190.dp)
            .background(container, shape)
            .border(width = 2.dp, color = borderColor, shape = shape)
            .selectable(selected = selected, role = Role.RadioButton, onClick = onClick)
            .padding(18.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Selection marker pinned top-end.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .size(26.dp)
                .then(
                    if (selected) {
                        // The selected marker is a filled primary circle, and the white check is
                        // drawn on top of it.
                        Modifier.background(MaterialTheme.colorScheme.primary, CircleShape)
                    } else {
                        // The unselected marker is an empty 2dp ring of the same 26dp size, so
                        // selecting a tile does not shift its layout.
                        Modifier.border(2.dp, c.line, CircleShape)
                    },
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The check has no content description because the selectable modifier already reports
            // the selected state.
            if (selected) {
                Icon(
                    imageVector = IxnevelIcons.check,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = Color.White,
                )
            }
        }

        // Glyph + names sit at the bottom of the tile.
        Column(
            modifier = Modifier.align(Alignment.BottomStart),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the glyph changes to the accent content color when selected; the name stays in
            // the ink color in both states.
            Text(
                text = glyph,
                color = if (selected) c.accent.content else c.ink,
                fontWeight = FontWeight.Bold,
                fontSize = glyphSp.sp,
                lineHeight = 64.sp,
            )
            // The column adds 4dp of spacing on each side of this spacer, so the glyph and the
            // name end up 18dp apart.
            Spacer(Modifier.size(10.dp))
            Text(
                text = name,
                color = c.ink,
                fontWeight = FontWeight.Bold,
                fontSize = 20.sp,
                lineHeight = 34.sp,
            )
            Text(
                text = caption,
                color = c.muted,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * Both previews pass no-op callbacks, so each one shows a single fixed selection that taps cannot
 * change.
 */
@Preview(name = "Language — English", showBackground = true, backgroundColor = 0xFFF5F6F8)
@Composable
private fun LanguageScreenPreview() {
    IxnevelTheme {
        LanguageScreen(selected = AppLanguage.ENGLISH, onPick = {}, onContinue = {})
    }
}

/**
 * This preview selects the second tile, so the selected styling can be checked on the other side
 * of the row.
 */
@Preview(name = "Language — Urdu", showBackground = true, backgroundColor = 0xFFF5F6F8)
@Composable
private fun LanguageScreenUrduPreview() {
    IxnevelTheme {
        LanguageScreen(selected = AppLanguage.URDU, onPick = {}, onContinue = {})
    }
}
