package com.ixnevel.merchant.feature.system.perm_location

import com.ixnevel.merchant.core.repo.ScreenState

/** UI state of the location permission screen. */
data class PermLocationUi(
    val submitting: Boolean = false,
    val failure: ScreenState? = null,
)
