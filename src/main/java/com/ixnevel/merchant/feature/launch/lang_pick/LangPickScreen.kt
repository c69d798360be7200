/*
 * Draws the language-choice screen without holding any state of its own. The caller passes the
 * current AppLanguage and a LangPickUi, and every user action goes back out through onEvent as a
 * LangPickEvent (Back, Pick or Continue). Two LanguageTile calls form a radio-style group, and
 * each one sends Pick with its own language. The subtitle, the tile highlight and the retry action
 * all read the same selected value. From LangPickUi, saving turns off Continue and a non-null
 * failure shows a ScreenStateView.
 */
package com.ixnevel.merchant.feature.launch.lang_pick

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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.TopBar
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * A Pick event does not move the highlight by itself; the tiles change only when the caller
 * recomposes with a new selected value.
 */
@Composable
fun LangPickScreen(
    selected: AppLanguage,
    state: LangPickUi,
    onEvent: (LangPickEvent) -> Unit,
) {
    val c = IxnevelTheme.colors
    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .navigationBarsPadding(),
    ) {
        // The title is empty, so the bar only offers the back action, and Back is handed to the
        // caller.
        TopBar(title = "", onBack = { onEvent(LangPickEvent.Back) })
        // weight(1f) gives this column only the height left after the top bar and the button, so
        // this part scrolls while Continue stays pinned at the bottom.
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Subtitle shows the title in the other language than the selected one.
            Column {
                Text(
                    stringResource(R.string.launch_lang_pick_title),
                    style = MaterialTheme.typography.headlineMedium,
                )
                // If selected is ENGLISH, the Urdu-titled string is shown. Any other value, URDU
                // included, shows the English-titled string.
                Text(
                    stringResource(
                        if (selected == AppLanguage.ENGLISH) R.string.launch_lang_pick_title_in_urdu
                        else R.string.launch_lang_pick_title_in_english,
                    ),
                    color = c.muted,
                    fontSize = 17.sp,
                    lineHeight = 28.sp,
                )
            }

            // Two big language tiles.
            Row(
                Modifier.selectableGroup(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Each tile's selected flag is a straight equality check against selected, so at
                // most one tile is highlighted at a time.
                LanguageTile(
                    glyph = stringResource(R.string.launch_lang_pick_english_glyph),
                    glyphSp = 56,
                    name = stringResource(R.string.launch_lang_pick_english),
                    caption = stringResource(R.string.launch_lang_pick_english_caption),
                    selected = selected == AppLanguage.ENGLISH,
                    onClick = { onEvent(LangPickEvent.Pick(AppLanguage.ENGLISH)) },
                    modifier = Modifier.weight(1f),
                )
                // This tile passes a glyph size of 40sp against 56sp for the English tile.
                // LanguageTile fixes the glyph line height at 64sp, so both glyph rows take the
                // same vertical space.
                LanguageTile(
                    glyph = stringResource(R.string.launch_lang_pick_urdu_glyph),
                    glyphSp = 40,
                    name = stringResource(R.string.launch_lang_pick_urdu),
                    caption = stringResource(R.string.launch_lang_pick_urdu_caption),
                    selected = selected == AppLanguage.URDU,
                    onClick = { onEvent(LangPickEvent.Pick(AppLanguage.URDU)) },
                    modifier = Modifier.weight(1f),
                )
            }

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The content description is null, so the icon is decorative and the note text
                // beside it carries the meaning.
                Icon(IxnevelIcons.info, null, Modifier.size(16.dp), tint = c.muted)
                Text(
                    stringResource(R.string.launch_lang_pick_note),
                    color = c.muted,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // Failure state; retry re-sends the current pick.
            state.failure?.let {
                // Retry sends Pick with the language that is already selected, so the same choice
                // is tried again. onSignIn does nothing on this screen.
                ScreenStateView(
                    it,
                    onRetry = { onEvent(LangPickEvent.Pick(selected)) },
                    onSignIn = {},
                )
            }
        }

        // The button sits outside the scrolling column and is disabled while state.saving is true,
        // so Continue cannot fire during a save.
        IxnevelButton(
            text = stringResource(R.string.launch_lang_pick_continue),
            onClick = { onEvent(LangPickEvent.Continue) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 16.dp),
            enabled = !state.saving,
        )
    }
}

/**
 * The tile keeps no state: its fill, border colour, check circle and glyph colour all come from
 * selected. selectable with Role.RadioButton, inside the parent's selectableGroup, exposes radio
 * semantics, and tapping a tile that is already selected still calls onClick.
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
    // Background, border and selectable come before padding(18.dp), so the fill, the outline and
    // the touch area cover the whole tile, including the padding.
    Box(
        modifier
            .heightIn(min = 190.dp)
            .background(
                if (selected) c.accent.container else MaterialTheme.colorScheme.surface,
                shape,
            )
            .border(
                2.dp,
                if (selected) MaterialTheme.colorScheme.primary else c.line,
                shape,
            )
            .selectable(selected = selected, onClick = onClick, role = Role.RadioButton)
            .padding(18.dp),
    ) {
        // Selection check, top-end.
        Box(
            Modifier
                .align(Alignment.TopEnd)
                .size(26.dp)
                .then(
                    if (selected) Modifier.background(MaterialTheme.colorScheme.primary, CircleShape)
                    else Modifier.border(2.dp, c.line, CircleShape),
                ),
            contentAlignment = Alignment.Center,
        ) {
            // An unselected tile shows only the empty outlined circle drawn by the border branch
            // above.
            if (selected) {
                Icon(IxnevelIcons.check, null, Modifier.size(16.dp), tint = Color.White)
            }
        }

        // The text sits at the bottom start while the check sits at the top end. The 190dp minimum
        // height keeps the two apart.
        Column(Modifier.align(Alignment.BottomStart), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                glyph,
                fontSize = glyphSp.sp,
                fontWeight = FontWeight.Bold,
                color = if (selected) c.accent.content else c.ink,
                lineHeight = 64.sp,
            )
            // This spacer adds to the column's 4dp spacing, so the gap between the glyph and the
            // name is 4 + 10 + 4 = 18dp.
            Spacer(Modifier.size(10.dp))
            Text(name, fontSize = 20.sp, fontWeight = FontWeight.Bold, color = c.ink, lineHeight = 34.sp)
            Text(caption, color = c.muted, style = MaterialTheme.typography.bodySmall)
        }
    }
}
