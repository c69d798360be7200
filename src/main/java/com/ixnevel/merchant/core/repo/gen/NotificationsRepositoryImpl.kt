/*
 * Implements NotificationsRepository by handing each call to ApiCall.json with its Operations
 * entry, the serializer for the expected response and a lambda that invokes NotificationsApi. It
 * keeps no state beyond the api and call fields.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.NotificationsApi
import com.ixnevel.merchant.core.net.gen.NotificationsMarkReadRequest
import com.ixnevel.merchant.core.net.gen.NotificationsPage
import com.ixnevel.merchant.core.net.gen.NotificationsPreferences
import com.ixnevel.merchant.core.net.gen.NotificationsPreferencesUpdate
import com.ixnevel.merchant.core.net.gen.NotificationsUnreadCount
import com.ixnevel.merchant.core.net.gen.Operations

/**
 * Every method here passes null as the third call.json argument, including the two that send a
 * body, so no notification request supplies a key the way updateBusinessProfile does.
 */
class NotificationsRepositoryImpl(private val api: NotificationsApi, private val call: ApiCall) : NotificationsRepository {
    override suspend fun getPreferences(): ApiResult<NotificationsPreferences> =
        call.json(Operations.notificationsGetPreferences, NotificationsPreferences.serializer(), null) { api.getPreferences() }
    override suspend fun getUnreadCount(): ApiResult<NotificationsUnreadCount> =
        call.json(Operations.notificationsGetUnreadCount, NotificationsUnreadCount.serializer(), null) { api.getUnreadCount() }
    /**
     * cursor, limit and unreadOnly are forwarded as received, so nulls from the interface defaults
     * reach the API unchanged.
     */
    override suspend fun listNotifications(cursor: String?, limit: Int?, unreadOnly: Boolean?): ApiResult<NotificationsPage> =
        call.json(Operations.notificationsListNotifications, NotificationsPage.serializer(), null) { api.listNotifications(cursor, limit, unreadOnly) }
    override suspend fun markNotificationsRead(body: NotificationsMarkReadRequest): ApiResult<NotificationsUnreadCount> =
        call.json(Operations.notificationsMarkNotificationsRead, NotificationsUnreadCount.serializer(), null) { api.markNotificationsRead(body) }
    override suspend fun updatePreferences(body: NotificationsPreferencesUpdate): ApiResult<NotificationsPreferences> =
        call.json(Operations.notificationsUpdatePreferences, NotificationsPreferences.serializer(), null) { api.updatePreferences(body) }
}
