/*
 * Holds one login method: its masked identifier, primary flag, state and type.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SecurityLoginMethod(
    /**
     * Masked identifier.
     */
    val identifierMasked: String? = null,
    val primary: Boolean,
    val state: SecurityLoginMethodStateInline,
    val type: SecurityLoginMethodType,
)
