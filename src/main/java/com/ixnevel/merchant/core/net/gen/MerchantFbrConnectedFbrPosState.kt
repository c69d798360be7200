/*
 * Enum of POS connection states, each carrying the exact string used on the wire. A
 * WireEnumSerializer built from every entry maps between those strings and entries.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * POS connection state; values not listed here decode as [Unknown].
 */
@Serializable(with = MerchantFbrConnectedFbrPosState.Serializer::class)
public enum class MerchantFbrConnectedFbrPosState(public val wire: String) {
    Connected("connected"),
    Unknown("");

    /**
     * Passes the serial name, all entries, each entry's wire string as its key, and Unknown as the
     * fallback entry.
     */
    public object Serializer : WireEnumSerializer<MerchantFbrConnectedFbrPosState>(
        "MerchantFbrConnectedFbrPosState",
        MerchantFbrConnectedFbrPosState.entries,
        { it.wire },
        Unknown,
    )
}
