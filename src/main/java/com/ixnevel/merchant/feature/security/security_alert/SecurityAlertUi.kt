/*
 * Immutable screen state: the alert's load status, flags for confirming and busy, and an optional
 * failure.
 */
package com.ixnevel.merchant.feature.security.security_alert

import com.ixnevel.merchant.core.net.gen.SecurityAlert
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

data class SecurityAlertUi(
    val loaded: Loadable<SecurityAlert> = Loadable.Loading,
    val showSecureDialog: Boolean = false,
    val busy: Boolean = false,
    val error: ScreenState? = null,
)
