package com.ixnevel.merchant.feature.tap.tap_pin_abandoned

import com.ixnevel.merchant.ui.screen.Loadable

/** UI holder for the PIN-abandoned screen. [loaded] carries the amount, PIN window and charged state. */
data class TapPinAbandonedUi(val loaded: Loadable<PinAbandonedView>)
