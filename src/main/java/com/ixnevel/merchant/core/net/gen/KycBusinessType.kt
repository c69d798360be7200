/*
 * Lists KYC business types, each paired with the string that stands for it on the wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycBusinessType.Serializer::class)
enum class KycBusinessType(val wire: String) {
    Individual("individual"),
    SoleProprietor("sole_proprietor"),
    Company("company"),
    Unknown("");
    /**
     * Gets all entries, the wire-string mapper and Unknown as its fallback.
     */
    object Serializer : WireEnumSerializer<KycBusinessType>(
        "KycBusinessType", KycBusinessType.entries, { it.wire }, KycBusinessType.Unknown)
}
