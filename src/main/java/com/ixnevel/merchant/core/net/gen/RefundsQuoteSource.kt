/*
 * Maps the refund quote's source between wire strings and enum entries through a
 * WireEnumSerializer built from every entry and its wire string.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer

import kotlinx.serialization.Serializable

@Serializable(with = RefundsQuoteSource.Serializer::class)
enum class RefundsQuoteSource(val wire: String) {
    PendingAmount("pending_amount"),
    NextPayout("next_payout"),
    /**
     * Unknown has an empty wire string and is the serializer's last argument.
     */
    Unknown(""),
    ;

    internal object Serializer : WireEnumSerializer<RefundsQuoteSource>(
        "RefundsQuoteSource",
        RefundsQuoteSource.entries,
        { it.wire },
        Unknown,
    )
}
