/*
 * Fulfils HelpRepository by sending each method to the matching HelpApi request through ApiCall,
 * tagged with its Operations entry. Article fetch and search pass the response model's serializer
 * to call.json. Feedback has a Unit result, so it goes through call.empty instead. None of these
 * requests passes an idempotency key, so that argument is always null.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.HelpApi
import com.ixnevel.merchant.core.net.gen.HelpArticle
import com.ixnevel.merchant.core.net.gen.HelpArticleSearchPage
import com.ixnevel.merchant.core.net.gen.HelpFeedbackRequest
import com.ixnevel.merchant.core.net.gen.HelpGetArticleLang
import com.ixnevel.merchant.core.net.gen.HelpSearchArticlesCollection
import com.ixnevel.merchant.core.net.gen.HelpSearchArticlesLang
import com.ixnevel.merchant.core.net.gen.Operations

class HelpRepositoryImpl(private val api: HelpApi, private val call: ApiCall) : HelpRepository {
    /**
     * Optional enum arguments are sent as their wire value through ?.wire, so a null language
     * reaches HelpApi as null rather than a default.
     */
    override suspend fun getArticle(articleId: String, lang: HelpGetArticleLang?): ApiResult<HelpArticle> =
        call.json(Operations.helpGetArticle, HelpArticle.serializer(), null) { api.getArticle(articleId, lang?.wire) }

    /**
     * All five search filters pass straight through, and any of them may be null.
     */
    override suspend fun searchArticles(cursor: String?, limit: Int?, q: String?, collection: HelpSearchArticlesCollection?, lang: HelpSearchArticlesLang?): ApiResult<HelpArticleSearchPage> =
        call.json(Operations.helpSearchArticles, HelpArticleSearchPage.serializer(), null) { api.searchArticles(cursor, limit, q, collection?.wire, lang?.wire) }

    override suspend fun submitArticleFeedback(articleId: String, body: HelpFeedbackRequest): ApiResult<Unit> =
        call.empty(Operations.helpSubmitArticleFeedback, null) { api.submitArticleFeedback(articleId, body) }
}
