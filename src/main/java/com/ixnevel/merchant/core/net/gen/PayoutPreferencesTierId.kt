/*
 * Lists payout tier identifiers with their wire strings and decodes them through
 * WireEnumSerializer. A string that matches no wire value becomes Unknown instead of failing
 * deserialization.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PayoutPreferencesTierId.Serializer::class)
enum class PayoutPreferencesTierId(val wire: String) {
    T15("t15"),
    T1("t1"),
    T3("t3"),
    T7("t7"),
    T14("t14"),
    T30("t30"),
    Unknown("");

    /** Maps constants by their wire string, with [Unknown] as the fallback for unrecognised values. */
    object Serializer : WireEnumSerializer<PayoutPreferencesTierId>(
        "PayoutPreferencesTierId", entries, { it.wire }, Unknown,
    )
}
