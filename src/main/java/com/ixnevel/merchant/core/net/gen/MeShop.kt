/*
 * Serializable shop record; name, shopId, state and verificationLevel are required strings.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class MeShop(
    public val name: String,
    public val shopId: String,
    public val state: String,
    public val verificationLevel: String,
)
