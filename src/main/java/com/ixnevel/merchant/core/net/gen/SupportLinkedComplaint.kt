/*
 * Pairs a complaint's id with its reference; decoding requires both.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SupportLinkedComplaint(
    val complaintId: String,
    val complaintRef: String,
)
