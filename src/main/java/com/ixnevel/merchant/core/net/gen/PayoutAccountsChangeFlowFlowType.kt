/*
 * Enum of flow types, each holding the string used on the wire; serialization goes through
 * WireEnumSerializer, which is given all entries, an extractor reading each wire value, and
 * Unknown as the fallback.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PayoutAccountsChangeFlowFlowType.Serializer::class)
enum class PayoutAccountsChangeFlowFlowType(val wire: String) {
    AcctChange("acct_change"),
    Unknown("");

    object Serializer : WireEnumSerializer<PayoutAccountsChangeFlowFlowType>(
        name = "PayoutAccountsChangeFlowFlowType",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown
    )
}
