package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** Mark a specific set of notifications as read. */
@Serializable
data class NotificationsMarkReadIds(
    val ids: List<String>,
) : NotificationsMarkReadRequest
