/*
 * Holds the account-closed screen state, which starts with the board loading, no download running
 * and no failure.
 */
package com.ixnevel.merchant.feature.system.account_closed

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

data class AccountClosedUi(
    val board: Loadable<ClosedBoard> = Loadable.Loading,
    val downloading: Boolean = false,
    val failure: ScreenState? = null,
)
