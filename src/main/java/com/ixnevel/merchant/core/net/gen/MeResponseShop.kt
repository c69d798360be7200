/*
 * Serializable shop record holding id, name and verification level as strings.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class MeResponseShop(
    public val id: String,
    public val name: String,
    public val verificationLevel: String,
)
