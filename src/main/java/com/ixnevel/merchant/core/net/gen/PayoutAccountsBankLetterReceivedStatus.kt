/*
 * Ties each bank-letter received status to a wire string and serializes it with
 * WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PayoutAccountsBankLetterReceivedStatus.Serializer::class)
enum class PayoutAccountsBankLetterReceivedStatus(val wire: String) {
    Pending("pending"),
    Unknown(""),
    /**
     * Ends the entry list, which Kotlin requires before the nested object.
     */
    ;
    object Serializer : WireEnumSerializer<PayoutAccountsBankLetterReceivedStatus>(
        "PayoutAccountsBankLetterReceivedStatus",
        entries,
        { it.wire },
        Unknown,
    )
}
