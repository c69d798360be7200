/*
 * Serializable POS connection record in which both connectedAt and state are required fields,
 * unlike MerchantFbrPos.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class MerchantFbrConnectedFbrPos(
    public val connectedAt: String,
    public val state: MerchantFbrConnectedFbrPosState,
)
