/*
 * Immutable state whose defaults describe the first frame (Loadable.Loading, no amount, not busy,
 * no failure); being a data class, updates are made with copy.
 */
package com.ixnevel.merchant.feature.tap.tap_location_off

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

data class TapLocationOffUi(
    val loaded: Loadable<LocationVariant> = Loadable.Loading,
    val amountMinor: Long? = null,
    val busy: Boolean = false,
    val failure: ScreenState? = null,
)
