package com.ixnevel.merchant.feature.system.maintenance

import com.ixnevel.merchant.ui.screen.Loadable

/**
 * Screen state: the maintenance [board] read, and whether alerts are on.
 *
 * [alertsOn] is `null` while it is not yet known.
 */
data class MaintenanceUi(
    val board: Loadable<MaintenanceBoard> = Loadable.Loading,
    val alertsOn: Boolean? = null,
)
