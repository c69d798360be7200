package com.ixnevel.merchant.feature.settlements.stl_holiday

import com.ixnevel.merchant.ui.screen.Loadable

/**
 * Settlement holiday & policy state.
 *
 * Loaded from the [HolidayBoard]; a [Loadable] drives the loading / error / content states.
 * [denied] marks a permission refusal (shown as [AcctDenied]).
 */
data class StlHolidayUi(
    val board: Loadable<HolidayBoard> = Loadable.Loading,
    val denied: Boolean = false,
)
