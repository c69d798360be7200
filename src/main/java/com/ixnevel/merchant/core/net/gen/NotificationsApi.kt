/*
 * Retrofit endpoints for listing notifications, marking them read, counting unread ones and
 * reading or replacing preferences; every call returns the raw Response<ResponseBody>, leaving
 * status checks and decoding to callers.
 */
package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface NotificationsApi {
    /**
     * Retrofit omits null query parameters, so a null cursor, limit or unreadOnly is left out of
     * the URL.
     */
    @GET("v1/notifications")
    suspend fun listNotifications(@Query("cursor") cursor: String?, @Query("limit") limit: Int?, @Query("unreadOnly") unreadOnly: Boolean?): Response<ResponseBody>

    @POST("v1/notifications/mark-read")
    suspend fun markNotificationsRead(@Body body: NotificationsMarkReadRequest): Response<ResponseBody>

    @GET("v1/notifications/unread-count")
    suspend fun getUnreadCount(): Response<ResponseBody>

    @GET("v1/me/notification-preferences")
    suspend fun getPreferences(): Response<ResponseBody>

    @PUT("v1/me/notification-preferences")
    suspend fun updatePreferences(@Body body: NotificationsPreferencesUpdate): Response<ResponseBody>
}
