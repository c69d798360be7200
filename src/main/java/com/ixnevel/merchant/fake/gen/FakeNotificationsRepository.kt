/*
 * Each NotificationsRepository method becomes one FakeCall.json call, paired with the matching
 * operation from Operations and its reply serializer. The two getters send only the operation.
 * Listing builds an optional query, while marking read and updating preferences send a body that
 * apiJson encodes inside a lambda. None of these calls adds path parameters, extra headers or an
 * idempotency key.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.NotificationsMarkReadRequest
import com.ixnevel.merchant.core.net.gen.NotificationsPage
import com.ixnevel.merchant.core.net.gen.NotificationsPreferences
import com.ixnevel.merchant.core.net.gen.NotificationsPreferencesUpdate
import com.ixnevel.merchant.core.net.gen.NotificationsUnreadCount
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.repo.gen.NotificationsRepository
import com.ixnevel.merchant.fake.FakeCall

/** Notification centre repository backed by [FakeCall]; markRead →  NotificationsUnreadCount. */
class FakeNotificationsRepository(private val call: FakeCall) : NotificationsRepository {
    override suspend fun getPreferences(): ApiResult<NotificationsPreferences> = call.json(
        op = Operations.notificationsGetPreferences,
        serializer = NotificationsPreferences.serializer(),
        path = emptyMap(),
        query = emptyMap(),
        headers = emptyMap(),
    )
    override suspend fun getUnreadCount(): ApiResult<NotificationsUnreadCount> = call.json(
        op = Operations.notificationsGetUnreadCount,
        serializer = NotificationsUnreadCount.serializer(),
        path = emptyMap(),
        query = emptyMap(),
        headers = emptyMap(),
    )
    /**
     * Query values are lists of strings, so numbers and booleans go through toString; each null
     * argument drops its key entirely, and with all three null the query is empty.
     */
    override suspend fun listNotifications(cursor: String?, limit: Int?, unreadOnly: Boolean?): ApiResult<NotificationsPage> = call.json(
        op = Operations.notificationsListNotifications,
        serializer = NotificationsPage.serializer(),
        path = emptyMap(),
        query = buildMap {
          if (cursor != null) put("cursor", listOf(cursor))
          // For example, a limit of 20 becomes ["20"]; zero or negative values are passed on
          // unchanged, since nothing here checks the range.
          if (limit != null) put("limit", listOf(limit.toString()))
          // A false unreadOnly is still sent, as ["false"]; only null leaves the key out.
          if (unreadOnly != null) put("unreadOnly", listOf(unreadOnly.toString()))
      },
        headers = emptyMap(),
    )
    override suspend fun markNotificationsRead(body: NotificationsMarkReadRequest): ApiResult<NotificationsUnreadCount> = call.json(
        op = Operations.notificationsMarkNotificationsRead,
        serializer = NotificationsUnreadCount.serializer(),
        path = emptyMap(),
        query = emptyMap(),
        headers = emptyMap(),
        body = { apiJson.encodeToJsonElement(NotificationsMarkReadRequest.serializer(), body) },
    )
    /**
     * The reply is decoded with the same NotificationsPreferences serializer that getPreferences
     * uses, although the request body is the separate NotificationsPreferencesUpdate type.
     */
    override suspend fun updatePreferences(body: NotificationsPreferencesUpdate): ApiResult<NotificationsPreferences> = call.json(
        op = Operations.notificationsUpdatePreferences,
        serializer = NotificationsPreferences.serializer(),
        path = emptyMap(),
        query = emptyMap(),
        headers = emptyMap(),
        body = { apiJson.encodeToJsonElement(NotificationsPreferencesUpdate.serializer(), body) },
    )
}
