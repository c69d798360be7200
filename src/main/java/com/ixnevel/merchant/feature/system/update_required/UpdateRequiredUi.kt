package com.ixnevel.merchant.feature.system.update_required

import com.ixnevel.merchant.ui.screen.Loadable

/**
 * State for the update-required screen: the version board and whether a store check is running.
 */
data class UpdateRequiredUi(
  val board: Loadable<UpdateRequiredBoard> = Loadable.Loading,
  val checking: Boolean = false,
)
