/*
 * Maps KYC file-type wire strings to enum constants, with Unknown handed to WireEnumSerializer as
 * the unknown value.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycOptionsFileRulesTypesItem.Serializer::class)
enum class KycOptionsFileRulesTypesItem(val wire: String) {
    Pdf("pdf"),
    Jpg("jpg"),
    Png("png"),
    Unknown("");

    /**
     * Built from entries, so a newly added constant is included without editing this object.
     */
    object Serializer : WireEnumSerializer<KycOptionsFileRulesTypesItem>(
        name = "KycOptionsFileRulesTypesItem",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
