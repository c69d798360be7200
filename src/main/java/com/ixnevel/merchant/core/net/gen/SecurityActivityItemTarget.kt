/*
 * Target reference; type stays a plain String here, not an enum.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SecurityActivityItemTarget(
    val id: String,
    val type: String,
)
