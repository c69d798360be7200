/*
 * Declares the notification operations: reading and updating preferences, fetching the unread
 * count, paging through notifications and marking them read. Each is a suspend function returning
 * an ApiResult, and marking items read returns a NotificationsUnreadCount, the same type
 * getUnreadCount yields.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.NotificationsMarkReadRequest
import com.ixnevel.merchant.core.net.gen.NotificationsPage
import com.ixnevel.merchant.core.net.gen.NotificationsPreferences
import com.ixnevel.merchant.core.net.gen.NotificationsPreferencesUpdate
import com.ixnevel.merchant.core.net.gen.NotificationsUnreadCount

/**
 * All three listNotifications arguments default to null, so a bare call sends no cursor, limit or
 * unread filter.
 */
interface NotificationsRepository {
    /** Get the notification preferences. */
    suspend fun getPreferences(): ApiResult<NotificationsPreferences>
    /** The unread badge count. */
    suspend fun getUnreadCount(): ApiResult<NotificationsUnreadCount>
    /** List notifications one cursor page at a time, optionally unread only. */
    suspend fun listNotifications(cursor: String? = null, limit: Int? = null, unreadOnly: Boolean? = null): ApiResult<NotificationsPage>
    /** Mark notifications read; returns the unread count. */
    suspend fun markNotificationsRead(body: NotificationsMarkReadRequest): ApiResult<NotificationsUnreadCount>
    /** Update notification preferences. */
    suspend fun updatePreferences(body: NotificationsPreferencesUpdate): ApiResult<NotificationsPreferences>
}
