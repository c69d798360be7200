/*
 * Serializable record pairing a user id and display name with a role.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class LegalActor(
    val name: String,
    val role: LegalActorRole,
    val userId: String,
)
