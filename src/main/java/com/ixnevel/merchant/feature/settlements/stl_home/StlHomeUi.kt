package com.ixnevel.merchant.feature.settlements.stl_home

import com.ixnevel.merchant.ui.screen.Loadable

/** View state of the settlements home screen. */
data class StlHomeUi(
    val board: Loadable<StlHomeBoard> = Loadable.Loading,
    val failure: StlFailure? = null,
)
