/*
 * Holds one composable lambda, built once, that renders SplashScreen with an onDone callback
 * that does nothing.
 */
package com.ixnevel.merchant.ui.screens

import androidx.compose.runtime.Composable

@Suppress("ClassName")
internal object ComposableSingletonsSplashScreenKt {
    internal val splash: @Composable () -> Unit = @Composable {
        SplashScreen(onDone = {})
    }
}
