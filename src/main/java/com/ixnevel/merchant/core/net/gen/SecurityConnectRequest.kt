/*
 * Request body for connectLoginMethod: the provider and its ID token.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SecurityConnectRequest(
    val provider: SecurityConnectRequestProvider,
    val providerIdToken: String,
)
