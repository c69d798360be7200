/*
 * Shows the first intro slide with its localized title and body, no back control, and a skip that
 * does not exit; events go straight to onEvent.
 */
package com.ixnevel.merchant.feature.launch.intro_1

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R

@Composable
fun Intro1Screen(onEvent: (IntroEvent) -> Unit) {
    IntroSlide(
        position = 1,
        title = stringResource(R.string.launch_intro_1_title),
        body = stringResource(R.string.launch_intro_1_body),
        last = false,
        sampleNote = false,
        onEvent = onEvent,
        art = ComposableSingletons.cardArt,
    )
}
