/*
 * Immutable snapshot of the screen; the view model swaps in a whole new instance for each phase.
 */
package com.ixnevel.merchant.feature.notifications.perm_background_alerts

import com.ixnevel.merchant.core.repo.ScreenState

data class PermBackgroundAlertsUi(
    val sending: Boolean = false,
    val stillRestricted: Boolean = false,
    val failure: ScreenState? = null,
)
