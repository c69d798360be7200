/*
 * Holds the loaded home board plus the current tour tip, counted from 1.
 */
package com.ixnevel.merchant.feature.home.home_tour

import com.ixnevel.merchant.feature.home.home.HomeUi

data class TourUi(
    val board: HomeUi,
    val tip: Int,
)
