/*
 * Shows a navy splash for at least one second while a suspend check runs, then passes that check's
 * result to a callback. Two State holders let an effect that starts only once still call the
 * newest lambdas. Two equal weighted spacers keep the mark and name group centred above a footer
 * pinned to the bottom.
 */
package com.ixnevel.merchant.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.ui.components.LightStatusBarIcons
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.ui.theme.onNavyLabel

import kotlinx.coroutines.async
import kotlinx.coroutines.delay

/**
 * Splash screen: navy background, centered NFC mark, the app name and the wordmark,
 * and a footer with the sample chip above the licence and technology lines.
 */
@Composable
fun SplashScreen(
    onDone: (Boolean) -> Unit,
    languageChosen: suspend () -> Boolean = { true },
) {
    /*
     * [languageChosen] runs concurrently with a fixed 1 s hold; once the hold is over
     * its result is awaited and handed to [onDone].
     */
    val done = rememberUpdatedState(onDone)
    // Both lambdas are read through State, so the Unit-keyed effect calls whatever onDone and
    // languageChosen the latest recomposition supplied, not the ones captured when it first
    // started.
    val load = rememberUpdatedState(languageChosen)
    // Keyed on Unit, the effect starts once per entry into composition. Leaving composition
    // cancels it and its async child, so onDone is then never called.
    LaunchedEffect(Unit) {
        // Started before the delay so the check and the hold overlap. A 300 ms check still gives a
        // 1000 ms splash, while a 1500 ms check gives about 1500 ms.
        val chosen = async { load.value() }
        delay(1000L)
        done.value(chosen.await())
    }

    // Dark navy field - status-bar icons must read as light.
    LightStatusBarIcons()

    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(IxnevelTheme.colors.navy)
                .systemBarsPadding()
                .padding(horizontal = 20.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This spacer and the one below share the leftover height equally, which centres the mark
        // and names between the top padding and the footer.
        Spacer(Modifier.weight(1f))

        // NFC mark.
        Box(
            modifier =
                Modifier
                    .size(112.dp)
                    .background(Color.White, RoundedCornerShape(29.dp)),
            contentAlignment = Alignment.Center,
        ) {
            // A 63 dp icon in the 112 dp tile leaves 24.5 dp of white on each side. It carries no
            // description because the app name follows as text.
            Icon(
                imageVector = IxnevelIcons.nfc,
                contentDescription = null,
                modifier = Modifier.size(63.dp),
                tint = IxnevelTheme.colors.navy,
            )
        }

        Spacer(Modifier.height(24.dp))
        Text(
            text = stringResource(R.string.app_name),
            color = Color.White,
            style = MaterialTheme.typography.displayLarge,
        )
        // Sized directly rather than through a typography style; the 40 sp line height leaves
        // vertical room for the wordmark's script.
        Text(
            text = stringResource(R.string.splash_wordmark_ur),
            color = onNavyLabel,
            fontSize = 22.sp,
            lineHeight = 40.sp,
        )

        Spacer(Modifier.weight(1f))

        // spacedBy puts 6 dp between the chip and each footer line.
        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            SampleChip()
            Text(
                text = stringResource(R.string.licence_line),
                color = onNavyLabel,
                style = MaterialTheme.typography.bodySmall,
                textAlign = TextAlign.Center,
            )
            Text(
                text = stringResource(R.string.technology_line),
                color = onNavyLabel,
                style = MaterialTheme.typography.bodySmall,
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Preview(showSystemUi = true)
@Composable
private fun SplashScreenPreview() {
    // The default check returns true, so after a second the preview's effect passes true to an
    // onDone that ignores it.
    IxnevelTheme { SplashScreen(onDone = {}) }
}
