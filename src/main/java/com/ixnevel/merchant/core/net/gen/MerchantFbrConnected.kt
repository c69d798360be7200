/*
 * Serializable wrapper whose required fbrPos field holds the POS connection details.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class MerchantFbrConnected(
    public val fbrPos: MerchantFbrConnectedFbrPos,
)
