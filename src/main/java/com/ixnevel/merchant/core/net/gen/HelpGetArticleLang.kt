/*
 * Languages that can be chosen when fetching a help article, English and Urdu, each mapped to its
 * two-letter serialized code.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = HelpGetArticleLang.Serializer::class)
enum class HelpGetArticleLang(val wire: String) {
    En("en"),
    Ur("ur"),
    Unknown(""),
    ;
    /**
     * The serializer receives every entry plus Unknown.
     */
    object Serializer : WireEnumSerializer<HelpGetArticleLang>("HelpGetArticleLang", HelpGetArticleLang.entries, { it.wire }, Unknown)
}
