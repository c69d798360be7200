/*
 * Exposes the palette from LocalIxnevelColors through a getter that works only inside composition.
 */
package com.ixnevel.merchant.ui.theme

import androidx.compose.runtime.Composable

/**
 * Entry point for reading the ixnevel palette: `IxnevelTheme.colors.accent`.
 * The values come from [LocalIxnevelColors].
 */
object IxnevelTheme {

    val colors: IxnevelColors
        /**
         * Reading a CompositionLocal's current value requires a composable context.
         */
        @Composable
        get() = LocalIxnevelColors.current
}
