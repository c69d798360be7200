/*
 * Renders the launch splash in one of two layouts chosen by whether the state carries a failure.
 * With a failure, only a startup error view with a retry action is shown on the theme background,
 * and composition stops there. Otherwise a navy branded screen is drawn with a logo tile, the app
 * name, an Urdu wordmark, a spinner, and a footer of status, chip, licence and technology lines.
 * Two equal weighted spacers share the spare height, which keeps the logo block centred and pins
 * the footer to the bottom.
 */
package com.ixnevel.merchant.feature.launch.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.ui.components.LightStatusBarIcons
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.ui.theme.onNavyLabel

/**
 * Reads only `state.failure` to pick the layout; `onRetry` is passed only to the error view.
 */
@Composable
fun SplashScreen(state: SplashUi, onRetry: () -> Unit) {
    // Copying the property into a local lets the null check below smart-cast it to non-null for
    // `ScreenStateView`.
    val failure = state.failure
    if (failure != null) {
        // Startup error on the theme background.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .systemBarsPadding()
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // Sign-in is not offered on the splash, so its callback is a no-op.
            ScreenStateView(state = failure, onRetry = onRetry, onSignIn = {})
        }
        // Returning here stops the navy layout, and the `LightStatusBarIcons` call, from also
        // being composed when there is a failure.
        return
    }

    // Composed only on the navy path, never alongside the error layout.
    LightStatusBarIcons()
    val ixnevel = IxnevelTheme.colors
    // Resolved once so the same text serves as both the visible footer status and the spinner's
    // accessibility label.
    val checking = stringResource(R.string.launch_splash_checking)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ixnevel.navy)
            .systemBarsPadding()
            .padding(horizontal = 20.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Pairs with the weighted spacer above the footer. With equal weights, each spacer takes
        // half of the leftover height, so the logo block sits midway between the top and the
        // footer.
        Spacer(Modifier.weight(1f))
        // Logo: white rounded tile with the navy NFC mark.
        Box(
            modifier = Modifier
                .size(112.dp)
                .background(Color.White, RoundedCornerShape(29.dp)),
            contentAlignment = Alignment.Center,
        ) {
            // A null description marks the icon as decorative, since the app name is shown as text
            // directly below.
            Icon(
                imageVector = IxnevelIcons.nfc,
                contentDescription = null,
                modifier = Modifier.size(63.dp),
                tint = ixnevel.navy,
            )
        }
        Spacer(Modifier.height(24.dp))
        Text(
            text = stringResource(R.string.app_name),
            color = Color.White,
            style = MaterialTheme.typography.displayLarge,
        )
        // Urdu wordmark, 22 sp.
        Text(
            text = stringResource(R.string.splash_wordmark_ur),
            color = onNavyLabel,
            fontSize = 22.sp,
            lineHeight = 40.sp,
        )
        Spacer(Modifier.height(24.dp))
        // No progress value is given, so the indicator spins indefinitely. Its semantics label is
        // the checking text.
        CircularProgressIndicator(
            modifier = Modifier
                .size(36.dp)
                .semantics { contentDescription = checking },
            color = onNavyLabel,
        )
        Spacer(Modifier.weight(1f))
        // Environment chip, Licence and Technology line, LAST.
        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Status text, also used as the spinner's content description.
            Text(
                text = checking,
                color = onNavyLabel,
                style = MaterialTheme.typography.bodySmall,
                textAlign = TextAlign.Center,
            )
            // Sits between the status text and the licence line, with 6 dp spacing from the
            // column's `spacedBy`.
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
