/*
 * Splash screen state: only an optional failure to display.
 */
package com.ixnevel.merchant.feature.launch.splash

import com.ixnevel.merchant.core.repo.ScreenState

data class SplashUi(
    /** The failure to show, or null when there is none. */
    val failure: ScreenState? = null,
)
