/*
 * Implements HelpRepository over the shared FakeCall. Article lookup and search decode JSON
 * responses. Feedback submission goes through call.empty, which yields ApiResult<Unit> and so
 * takes no serializer. No request here carries an idempotency key or extra headers, and feedback
 * is the only one with a body.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.HelpArticle
import com.ixnevel.merchant.core.net.gen.HelpArticleSearchPage
import com.ixnevel.merchant.core.net.gen.HelpFeedbackRequest
import com.ixnevel.merchant.core.net.gen.HelpGetArticleLang
import com.ixnevel.merchant.core.net.gen.HelpSearchArticlesCollection
import com.ixnevel.merchant.core.net.gen.HelpSearchArticlesLang
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.repo.gen.HelpRepository
import com.ixnevel.merchant.fake.FakeCall

/** Fake [HelpRepository], routed via the shared [FakeCall] helpers. */
class FakeHelpRepository(private val call: FakeCall) : HelpRepository {
    /**
     * The lang enum is sent by its wire string rather than its Kotlin name, and a null lang leaves
     * the query empty.
     */
    override suspend fun getArticle(articleId: String, lang: HelpGetArticleLang?): ApiResult<HelpArticle> =
        call.json(
            Operations.helpGetArticle,
            HelpArticle.serializer(),
            null,
            path = mapOf("articleId" to articleId),
            query = buildMap { lang?.let { put("lang", listOf(it.wire)) } },
            headers = emptyMap(),
            null,
        )

    override suspend fun searchArticles(
        cursor: String?,
        limit: Int?,
        q: String?,
        collection: HelpSearchArticlesCollection?,
        lang: HelpSearchArticlesLang?,
    ): ApiResult<HelpArticleSearchPage> =
        call.json(
            Operations.helpSearchArticles,
            HelpArticleSearchPage.serializer(),
            null,
            path = emptyMap(),
            query = buildMap {
                // Each non-null filter adds one single-valued entry and nulls are omitted, so
                // searchArticles(null, 10, "refund", null, null) sends {"limit": ["10"], "q":
                // ["refund"]}.
                cursor?.let { put("cursor", listOf(it)) }
                limit?.let { put("limit", listOf(it.toString())) }
                q?.let { put("q", listOf(it)) }
                collection?.let { put("collection", listOf(it.wire)) }
                lang?.let { put("lang", listOf(it.wire)) }
            },
            headers = emptyMap(),
            null,
        )

    /**
     * Feedback carries a body but no idempotency key, and apiJson encodes that body only if the
     * lambda is invoked.
     */
    override suspend fun submitArticleFeedback(articleId: String, body: HelpFeedbackRequest): ApiResult<Unit> =
        call.empty(
            Operations.helpSubmitArticleFeedback,
            null,
            path = mapOf("articleId" to articleId),
            query = emptyMap(),
            headers = emptyMap(),
            { apiJson.encodeToJsonElement(HelpFeedbackRequest.serializer(), body) },
        )
}
