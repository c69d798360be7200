/*
 * Serializable value pairing the at string with an email Boolean, both required when decoding.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class NotificationsDailySummary(
    val at: String,
    val email: Boolean,
)
