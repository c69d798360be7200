/*
 * Carries one connected login method's masked identifier with its state and type tags;
 * kotlinx.serialization requires all three fields when decoding.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SecurityLoginMethodConnected(
    val identifierMasked: String,
    val state: SecurityLoginMethodConnectedState,
    val type: SecurityLoginMethodConnectedType,
)
