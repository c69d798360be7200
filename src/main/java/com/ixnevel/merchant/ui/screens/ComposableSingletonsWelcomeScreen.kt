/*
 * Holds composable lambdas, each built once with the object, for the welcome UI: two identical
 * renderings of WelcomeScreen whose sign-in and sign-up callbacks do nothing, and a RowScope label
 * that shows the localized sign-in string.
 */
package com.ixnevel.merchant.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.ixnevel.merchant.R

@Suppress("ClassName")
internal object ComposableSingletonsWelcomeScreenKt {
    internal val welcome: @Composable () -> Unit = @Composable {
        WelcomeScreen(onSignIn = {}, onSignUp = {})
    }

    internal val welcomeAgain: @Composable () -> Unit = @Composable {
        WelcomeScreen(onSignIn = {}, onSignUp = {})
    }

    // Label content of the sign-in text button
    internal val signInLabel: @Composable RowScope.() -> Unit = @Composable {
        // The explicit 15sp size takes precedence over the font size in labelLarge, while the rest
        // of that style still applies.
        Text(
            text = stringResource(R.string.welcome_sign_in),
            style = MaterialTheme.typography.labelLarge,
            fontSize = 15.sp,
        )
    }
}
