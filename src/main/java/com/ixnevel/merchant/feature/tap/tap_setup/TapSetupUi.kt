package com.ixnevel.merchant.feature.tap.tap_setup

import com.ixnevel.merchant.core.repo.ScreenState

/** Everything the setup screen draws from. */
data class TapSetupUi(
    val board: SetupBoard? = null,
    val linking: Boolean = true,
    val failure: ScreenState? = null,
    val refusal: String? = null,
)
