/*
 * Serializable POS record whose connectedAt may be missing and then defaults to null, while state
 * is required.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class MerchantFbrPos(
    public val connectedAt: String? = null,
    public val state: MerchantFbrPosState,
)
