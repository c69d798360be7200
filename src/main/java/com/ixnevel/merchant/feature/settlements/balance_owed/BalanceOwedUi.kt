/*
 * Holds screen state, which starts as loading, idle and not denied until the view model updates
 * it.
 */
package com.ixnevel.merchant.feature.settlements.balance_owed

import com.ixnevel.merchant.ui.screen.Loadable

data class BalanceOwedUi(
    val board: Loadable<OwedBoard> = Loadable.Loading,
    val phase: OwedPhase = OwedPhase.Idle,
    val denied: Boolean = false,
)
