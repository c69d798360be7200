/*
 * Serializable record of a closed complaint, with closedAt and state kept as plain strings.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class ComplaintsClosed(
    val closedAt: String,
    val complaintId: String,
    val complaintRef: String,
    val state: String,
)
