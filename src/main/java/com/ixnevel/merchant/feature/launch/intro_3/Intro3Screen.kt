/*
 * Fills the third intro slide with its title, body text and a place illustration, and draws it
 * through the shared IntroSlide layout. User events go straight to the caller's onEvent, so this
 * screen holds no state of its own.
 */
package com.ixnevel.merchant.feature.launch.intro_3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Place
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.launch.intro_1.ArtBadge
import com.ixnevel.merchant.feature.launch.intro_1.IntroEvent
import com.ixnevel.merchant.feature.launch.intro_1.IntroSlide
import com.ixnevel.merchant.ui.theme.onNavyLabel

/**
 * Intro 3 — third and final walkthrough slide. Reuses [IntroSlide] for
 * layout; this file just supplies this slide's title, body text and illustration.
 */
@Composable
fun Intro3Screen(onEvent: (IntroEvent) -> Unit) {
    // Only the position, string resources, flags and art are fixed here, and IntroSlide
    // does the rest.
    IntroSlide(
        position = 3,
        title = stringResource(R.string.launch_intro_3_title),
        body = stringResource(R.string.launch_intro_3_body),
        last = true,
        sampleNote = true,
        onEvent = onEvent,
        art = { Place(icon = Icons.Outlined.Place, label = "Makkah · مكة") },
    )
}

/**
 * Stacks an icon badge above a small caption, with 8 dp between them and both centred
 * horizontally, in the label typography and the onNavyLabel colour.
 */
@Composable
internal fun Place(icon: ImageVector, label: String) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The badge takes its size as the plain number 80.
        ArtBadge(icon, 80)
        Text(
            label,
            style = MaterialTheme.typography.labelMedium,
            color = onNavyLabel,
        )
    }
}
