/*
 * Declares Retrofit suspend calls to search help articles, fetch one article and post feedback;
 * each returns the raw response body, so callers check the status and decode it themselves.
 */
package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface HelpApi {
        /**
         * Every query parameter is nullable, and Retrofit leaves out any that are null.
         */
        @GET("v1/help-articles")
    suspend fun searchArticles(@Query("cursor") cursor: String?, @Query("limit") limit: Int?, @Query("q") q: String?, @Query("collection") collection: String?, @Query("lang") lang: String?): Response<ResponseBody>

        /**
         * Here lang is required, unlike in search.
         */
        @GET("v1/help-articles/{articleId}")
    suspend fun getArticle(@Path("articleId") articleId: String, @Query("lang") lang: String?): Response<ResponseBody>

        @POST("v1/help-articles/{articleId}/feedback")
    suspend fun submitArticleFeedback(@Path("articleId") articleId: String, @Body body: HelpFeedbackRequest): Response<ResponseBody>

}
