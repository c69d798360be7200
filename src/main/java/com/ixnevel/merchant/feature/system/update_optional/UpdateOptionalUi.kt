/*
 * Screen state for the update offer, which starts as Loading.
 */
package com.ixnevel.merchant.feature.system.update_optional

import com.ixnevel.merchant.ui.screen.Loadable

data class UpdateOptionalUi(
    val offer: Loadable<UpdateOffer> = Loadable.Loading,
)
