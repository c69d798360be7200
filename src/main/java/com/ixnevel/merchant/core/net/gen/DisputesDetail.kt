/*
 * Serializable wrapper that holds one dispute under its "dispute" JSON key.
 */
package com.ixnevel.merchant.core.net.gen

@kotlinx.serialization.Serializable
data class DisputesDetail(
    val dispute: DisputesDispute,
)
