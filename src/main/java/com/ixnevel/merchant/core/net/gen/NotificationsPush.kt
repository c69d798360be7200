/*
 * Serializable setting that holds a single push on/off flag.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class NotificationsPush(val push: Boolean)
