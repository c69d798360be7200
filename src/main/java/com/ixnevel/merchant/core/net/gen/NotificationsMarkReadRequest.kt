/*
 * Gives the mark-read request a custom serializer so callers handle one sealed type, while the
 * wire form stays a plain object whose keys select the concrete variant.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.OneOfSerializer
import kotlinx.serialization.Serializable

/**
 * Mark one or more notifications as read. The variant is chosen by which
 * of `upTo`, `ids`, or `all` is present:
 *
 * - `{ all: true }` — mark every unread as read.
 * - `{ upTo: ISO }` — mark up to `upTo`.
 * - `{ ids: [...] }` — mark a specific set.
 */
@Serializable(with = NotificationsMarkReadRequest.Serializer::class)
sealed interface NotificationsMarkReadRequest {
    /**
     * Pairs each variant's generated serializer with the property names that identify it, and
     * passes the interface class as the base type.
     */
    object Serializer : OneOfSerializer<NotificationsMarkReadRequest>(
        NotificationsMarkReadRequest::class,
        listOf(
            NotificationsMarkReadAll.serializer() to setOf("all"),
            NotificationsMarkReadUpTo.serializer() to setOf("upTo"),
            NotificationsMarkReadIds.serializer() to setOf("ids"),
        )
    )
}
