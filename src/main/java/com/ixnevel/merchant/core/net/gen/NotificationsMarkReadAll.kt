package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** Mark every unread as read. */
@Serializable
data class NotificationsMarkReadAll(
    val all: Boolean,
) : NotificationsMarkReadRequest
