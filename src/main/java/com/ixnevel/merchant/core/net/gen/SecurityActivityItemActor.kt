/*
 * Serializable record of the acting user's name, role and user ID.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SecurityActivityItemActor(
    val name: String,
    val role: SecurityActivityItemActorRole,
    val userId: String,
)
