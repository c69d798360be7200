/*
 * Lists the actions the login-methods screen can send: Connect carries the provider to link, and
 * the other events carry no data.
 */
package com.ixnevel.merchant.feature.security.set_login_methods

import com.ixnevel.merchant.core.net.gen.SecurityConnectRequestProvider

sealed interface SetLoginMethodsEvent {
    data class Connect(val provider: SecurityConnectRequestProvider) : SetLoginMethodsEvent
    /** Asks to sign in again. */
    data object SignIn : SetLoginMethodsEvent
    data object Retry : SetLoginMethodsEvent
    data object Back : SetLoginMethodsEvent
}
