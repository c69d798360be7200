package com.ixnevel.merchant.feature.system.perm_notifications

import com.ixnevel.merchant.core.repo.ScreenState

/** The perm_notifications screen model. */
data class PermNotificationsUi(
    /** A registration is in flight (also freezes the buttons). */
    val sending: Boolean = false,
    val failure: ScreenState? = null,
)
