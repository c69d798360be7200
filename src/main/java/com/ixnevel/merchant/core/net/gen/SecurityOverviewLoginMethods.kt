/*
 * Serializable record holding one login-method state per sign-in provider.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Decoding fails if any provider key is absent, since none has a default.
 */
@Serializable
data class SecurityOverviewLoginMethods(
    val apple: SecurityLoginMethodState,
    val email: SecurityLoginMethodState,
    val facebook: SecurityLoginMethodState,
    val google: SecurityLoginMethodState,
    val mobile: SecurityLoginMethodState
)
