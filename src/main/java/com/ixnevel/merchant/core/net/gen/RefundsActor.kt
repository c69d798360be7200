/*
 * Serializable record of a refund actor's name, role and user id.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class RefundsActor(
    val name: String,
    val role: RefundsActorRole,
    val userId: String,
)
