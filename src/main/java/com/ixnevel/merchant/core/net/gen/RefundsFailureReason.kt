/*
 * Refund failure reasons, each mapped to the string it takes when serialized.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = RefundsFailureReason.Serializer::class)
enum class RefundsFailureReason(val wire: String) {
    NotSent("not_sent"),
    ReturnedCardClosed("returned_card_closed"),
    Unknown("");

    /**
     * The serializer is built from all entries, each entry's wire string, and Unknown.
     */
    object Serializer : WireEnumSerializer<RefundsFailureReason>("RefundsFailureReason", entries, { it.wire }, Unknown)
}
