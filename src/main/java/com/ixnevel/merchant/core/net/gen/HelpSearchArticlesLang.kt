/*
 * Languages accepted by help article search, using the same en and ur codes as the article-fetch
 * language enum.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = HelpSearchArticlesLang.Serializer::class)
enum class HelpSearchArticlesLang(val wire: String) {
    En("en"),
    Ur("ur"),
    Unknown(""),
    ;
    /**
     * Unknown is given to the serializer last.
     */
    object Serializer : WireEnumSerializer<HelpSearchArticlesLang>("HelpSearchArticlesLang", HelpSearchArticlesLang.entries, { it.wire }, Unknown)
}
