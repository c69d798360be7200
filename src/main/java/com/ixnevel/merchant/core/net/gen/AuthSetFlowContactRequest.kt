/*
 * Serializable request body carrying one required, non-null string field named value.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AuthSetFlowContactRequest(
    val value: String,
)
