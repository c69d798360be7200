/*
 * Lists supported languages by wire code, serialized through WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = Language.Serializer::class)
enum class Language(val wire: String) {
    En("en"),
    Ur("ur"),
    Unknown("");
    /**
     * Unknown is passed to the serializer separately and has an empty wire code.
     */
    object Serializer : WireEnumSerializer<Language>("Language", Language.entries, { it.wire }, Unknown)
}
