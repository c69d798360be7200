/*
 * Holds the screen's state, which starts as loading, not busy and without failure.
 */
package com.ixnevel.merchant.feature.tap.tap_unsupported

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

data class TapUnsupportedUi(
    val loaded: Loadable<UnsupportedInfo> = Loadable.Loading,
    val busy: Boolean = false,
    val failure: ScreenState? = null,
)
