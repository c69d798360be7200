/*
 * Holds the screen's state, which starts as Loading until data arrives.
 */
package com.ixnevel.merchant.feature.settlements.stl_no_account

import com.ixnevel.merchant.ui.screen.Loadable

data class StlNoAccountUi(val data: Loadable<StlNoAccountData> = Loadable.Loading)
