package com.ixnevel.merchant.feature.security.set_login_methods

import com.ixnevel.merchant.core.net.gen.SecurityConnectRequestProvider
import com.ixnevel.merchant.core.net.gen.SecurityLoginMethods
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/** The screen data. */
data class SetLoginMethodsUi(
    val loaded: Loadable<SecurityLoginMethods> = Loadable.Loading,
    /** The provider a connect is in flight for, or null. */
    val connecting: SecurityConnectRequestProvider? = null,
    /** Non-error refusal feedback after a link fails. */
    val refusal: ConnectRefusal? = null,
    /** A failed connect. */
    val failure: ScreenState? = null,
)
