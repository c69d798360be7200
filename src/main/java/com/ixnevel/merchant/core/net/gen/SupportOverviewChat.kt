/*
 * Chat availability and average reply time in seconds; both fields must be present when decoding.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SupportOverviewChat(
    val available: Boolean,
    val avgReplySeconds: Int,
)
