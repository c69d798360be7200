/*
 * Serializable record of a refund-request actor: name, AuthRole role and user id.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class RefundRequestsActor(
    public val name: String,
    public val role: AuthRole,
    public val userId: String,
)
