package com.ixnevel.merchant.feature.settings.set_logout

import com.ixnevel.merchant.feature.settings.settings.StFailure

/** UI state. [busy] is set while sign-out runs; [failure] holds the last failed attempt. */
data class SetLogoutUi(
    val busy: Boolean = false,
    val failure: StFailure? = null,
)
