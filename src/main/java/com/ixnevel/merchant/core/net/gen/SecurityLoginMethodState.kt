package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * `identifierMasked` may be absent; it then defaults to null.
 */
@Serializable
data class SecurityLoginMethodState(
    val identifierMasked: String? = null,
    val state: SecurityLoginMethodStateState,
)
