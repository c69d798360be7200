/*
 * Collections a help article search can target; only Popular, serialized as "popular", is defined
 * besides Unknown.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = HelpSearchArticlesCollection.Serializer::class)
enum class HelpSearchArticlesCollection(val wire: String) {
    Popular("popular"),
    Unknown(""),
    ;
    /**
     * Built from all entries, the wire getter and Unknown.
     */
    object Serializer : WireEnumSerializer<HelpSearchArticlesCollection>("HelpSearchArticlesCollection", HelpSearchArticlesCollection.entries, { it.wire }, Unknown)
}
