/*
 * Defines the help-centre calls for searching, reading and rating articles, each returning its
 * result wrapped in ApiResult.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.HelpArticle
import com.ixnevel.merchant.core.net.gen.HelpArticleSearchPage
import com.ixnevel.merchant.core.net.gen.HelpFeedbackRequest
import com.ixnevel.merchant.core.net.gen.HelpGetArticleLang
import com.ixnevel.merchant.core.net.gen.HelpSearchArticlesCollection
import com.ixnevel.merchant.core.net.gen.HelpSearchArticlesLang

/** Help centre: article search, reading and feedback. */
interface HelpRepository {
    /**
     * Every filter defaults to null. A caller can pass only what it needs, and cursor with limit
     * page through the results.
     */
    suspend fun searchArticles(cursor: String? = null, limit: Int? = null, q: String? = null, collection: HelpSearchArticlesCollection? = null, lang: HelpSearchArticlesLang? = null): ApiResult<HelpArticleSearchPage>
    /**
     * Fetches one article by id, with an optional language.
     */
    suspend fun getArticle(articleId: String, lang: HelpGetArticleLang? = null): ApiResult<HelpArticle>
    /**
     * Returns ApiResult<Unit>, so success carries no data.
     */
    suspend fun submitArticleFeedback(articleId: String, body: HelpFeedbackRequest): ApiResult<Unit>
}
