/*
 * Serializable wrapper holding one required DisputesResponseSentDispute under the property name
 * dispute.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class DisputesResponseSent (
    val dispute: DisputesResponseSentDispute
)
