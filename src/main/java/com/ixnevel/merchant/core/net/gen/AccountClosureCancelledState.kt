/*
 * Ties each cancelled-state entry to its wire string for serialization.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AccountClosureCancelledState.Serializer::class)
enum class AccountClosureCancelledState(val wire: String) {
    Cancelled("cancelled"),
    Unknown("");

    /**
     * Passes the serial name, all entries, the wire-string getter and Unknown to the shared
     * WireEnumSerializer.
     */
    object Serializer : WireEnumSerializer<AccountClosureCancelledState>(
        "AccountClosureCancelledState",
        entries,
        { it.wire },
        Unknown,
    )
}
