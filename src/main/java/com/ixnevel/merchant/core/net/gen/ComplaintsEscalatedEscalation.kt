/*
 * Escalation level and reply-by value, both kept as strings without parsing.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class ComplaintsEscalatedEscalation(
    val level: String,
    val replyBy: String,
)
