package com.ixnevel.merchant.feature.security.set_login_methods

import com.ixnevel.merchant.core.net.gen.SecurityConnectRequestProvider

import java.util.UUID

/**
 * Identity token for connecting [provider]; a random UUID stands in for the
 * provider-issued token.
 */
internal suspend fun providerIdToken(provider: SecurityConnectRequestProvider): String =
    UUID.randomUUID().toString()
