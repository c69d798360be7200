package com.ixnevel.merchant.feature.settlements.stl_wallet_limit

import com.ixnevel.merchant.ui.screen.Loadable

/**
 * Everything the wallet-limit screen renders, in one place.
 *
 * [board] is the loadable wallet-limit board. [denied] short-circuits the whole screen.
 */
data class StlWalletLimitUi(
    val board: Loadable<WalletBoard> = Loadable.Loading,
    val denied: Boolean = false,
)
