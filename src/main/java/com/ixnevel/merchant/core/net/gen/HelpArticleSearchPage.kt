/*
 * One serializable page of help article search results plus its paging cursor.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class HelpArticleSearchPage(
    val items: List<HelpArticleRef>,
    val lang: Language,
    val nextCursor: String?,
    val total: Int,
)
