/*
 * Serializable page pairing a list of AuthSessionItem entries with a nullable nextCursor string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AuthSessionPage(
    val items: List<AuthSessionItem>,
    val nextCursor: String?,
)
