/*
 * Terminated-account screen state. By default the board is loading, no action is busy and no
 * failure shows.
 */
package com.ixnevel.merchant.feature.system.account_terminated

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

data class AccountTerminatedUi(
    val board: Loadable<TerminatedBoard> = Loadable.Loading,
    val busy: Boolean = false,
    val failure: ScreenState? = null,
)
