/*
 * Builds the shared layout for each intro slide, plus a round icon badge for slide artwork.
 * IntroSlide stacks three parts in one full-screen column: a skip row, a scrolling content area
 * and a bottom button. The content area holds the caller's art on a navy panel, progress dots, the
 * title, the body and an optional sample chip. Both buttons report through onEvent as
 * IntroEvent.Skip or IntroEvent.Next, so the caller decides how slides advance.
 */
package com.ixnevel.merchant.feature.launch.intro_1

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.ui.theme.onNavyLabel

/** Number of intro slides, used for the progress dots and the step description. */
internal const val INTRO_SLIDES = 3

/**
 * Renders one slide: position is one-based and is compared against INTRO_SLIDES for the dots and
 * the spoken step text, while last only changes the bottom button label.
 */
@Composable
internal fun IntroSlide(
    position: Int,
    title: String,
    body: String,
    last: Boolean,
    sampleNote: Boolean,
    onEvent: (IntroEvent) -> Unit,
    art: @Composable () -> Unit,
) {
    val c = IxnevelTheme.colors
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).systemBarsPadding()) {
        Row(Modifier.fillMaxWidth().heightIn(min = 56.dp).padding(horizontal = 8.dp), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = { onEvent(IntroEvent.Skip) }, modifier = Modifier.heightIn(min = 48.dp)) { Text(stringResource(R.string.launch_intro_1_skip), style = MaterialTheme.typography.labelLarge, color = c.muted) }
        }
        // Weight 1f gives this column the height left by the skip row and the bottom button, and
        // only this column scrolls, so the button stays visible on short screens.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 20.dp), verticalArrangement = Arrangement.spacedBy(18.dp)) {
            Box(Modifier.fillMaxWidth().height(300.dp).background(c.navy, RoundedCornerShape(28.dp)), contentAlignment = Alignment.Center) { art() }
            // The step string takes position and then the total, and becomes the dot row's content
            // description, so screen readers hear the step instead of unlabeled shapes.
            val stepDesc = stringResource(R.string.launch_intro_1_step, position, INTRO_SLIDES)
            Row(Modifier.fillMaxWidth().semantics { contentDescription = stepDesc }, horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally), verticalAlignment = Alignment.Top) {
                repeat(INTRO_SLIDES) { idx ->
                    val active = idx + 1 == position
                    Box(Modifier.width(if (active) 24.dp else 8.dp).height(8.dp).background(if (active) MaterialTheme.colorScheme.primary else c.line, CircleShape))
                }
            }
            Text(title, style = MaterialTheme.typography.headlineLarge)
            Text(body, style = MaterialTheme.typography.bodyLarge, color = c.muted)
            if (sampleNote) SampleChip()
        }
        // Both labels send IntroEvent.Next, so the last slide differs only in wording.
        IxnevelButton(stringResource(if (last) R.string.launch_intro_1_get_started else R.string.launch_intro_1_next), { onEvent(IntroEvent.Next) }, modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 16.dp))
    }
}

@Composable
internal fun ArtBadge(icon: ImageVector, size: Int, tint: Color = Color.White, fill: Color = IxnevelTheme.colors.navy, ring: Color = onNavyLabel) {
    Box(Modifier.size(size.dp).background(fill, CircleShape).border(2.dp, ring, CircleShape), contentAlignment = Alignment.Center) {
// Integer division makes the icon half the badge size, so size 45 gives a 22 dp icon, and the null
// description marks it as decorative.
Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size((size / 2).dp), tint = tint) }
}
