/*
 * Lists the wallet providers a payout account request may name, each tied to the exact string it
 * carries on the wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PayoutAccountsCreateRequestWalletProvider.Serializer::class)
enum class PayoutAccountsCreateRequestWalletProvider(val wire: String) {
    Jazzcash("jazzcash"),
    Easypaisa("easypaisa"),
    Unknown("");

    /**
     * Hands WireEnumSerializer every entry, the wire-string lookup and Unknown, whose wire string
     * is empty.
     */
    object Serializer : WireEnumSerializer<PayoutAccountsCreateRequestWalletProvider>(
        "PayoutAccountsCreateRequestWalletProvider", entries, { it.wire }, Unknown,
    )
}
