/*
 * Serializable request body carrying the upTo string; one NotificationsMarkReadRequest
 * implementation.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class NotificationsMarkReadUpTo(val upTo: String) : NotificationsMarkReadRequest
