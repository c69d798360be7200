/*
 * Holds one composable lambda, built once, that renders SplashScreen with an onFinished callback
 * that does nothing.
 */
package com.ixnevel.merchant.ui.screens

import androidx.compose.runtime.Composable

@Suppress("ClassName")
internal object `ComposableSingletons$SplashScreenKt` {
    internal val `lambda$_138260924`: @Composable () -> Unit = @Composable {
        SplashScreen(onFinished = {})
    }
}
